/*
 * Stores the parsed JSON array only when it is non-null and non-empty. Otherwise getJsonArray
 * returns null.
 */
package com.tortafen.model;

import org.json.JSONArray;

import app.json.JsonResponse;

public class JsonArrayData extends JsonResponse {
	
	private JSONArray jsonArray;

	public JsonArrayData(String firstLoad) {
		super(firstLoad);
	}
	
	public JSONArray getJsonArray(){
		return jsonArray;
	}

	@Override
	public void parsingData(JSONArray jsonItems) {
		if(null!=jsonItems&& jsonItems.length()!=0)
			jsonArray  = jsonItems;
	}
}
