package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListCodec
{
	/**
	 * Returns null for null text. Throws JSONException if the text is not an array or any element
	 * is not an object.
	 */
	public final List parseJsonObjects(String jsonText) throws JSONException
	{
		if (jsonText == null)
			return null;
		JSONArray jsonArray = new JSONArray(jsonText);
		ArrayList objects = new ArrayList();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++)
		{
			JSONObject object = jsonArray.getJSONObject(i);
			objects.add(object);
		}
		return CollectionsKt.toList(objects);
	}

	public final String toJsonString(List<JSONObject> list)
	{
		// Null list gives null; an empty list gives "[]".
		if (list == null)
			return null;
		JSONArray array = new JSONArray();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
			array.put((JSONObject)iterator.next());
		return array.toString();
	}
}
