/*
 * Serializes the wrapped list, as given, to a JSON array using Gson.
 */
package app.address;

import com.google.gson.Gson;

import java.util.List;

import app.json.ApiResult;

public class ListResult extends ApiResult {

	private final List items;

	public ListResult(List items) {
		this.items = items;
	}

	@Override
	public String getJSONResult() {
		Gson gson = new Gson();
		return gson.toJson(items, List.class);
	}
}
