/*
 * Turns a JSON array of gas station records into a map keyed by each record's "ukcode". Each value
 * is a RouteDetail built from the joined self-service and business-hour texts. getStationMap
 * returns null until parsingData has run at least once.
 */
package com.tortafen.model;

import java.util.HashMap;

import app.json.JsonResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasStationListParser extends JsonResponse {

	HashMap stationMap;
	
	public GasStationListParser(String json) {
		super(json);
	}
	
	public HashMap getStationMap()
	{
		return stationMap;
	}
	
	@Override
	public void parsingData(JSONArray jsaResponses)
    {
    	try {
    		
    		// A new map is made on every call, which discards results from any earlier parse. If a
    		// JSONException is thrown, the records stored before the failing one stay in the map.
    		stationMap = new HashMap();
    		
    		if(jsaResponses != null){
    			
    			for(int i = 0; i < jsaResponses.length() ; i++){
    				 
    				JSONObject jsoStation = jsaResponses.getJSONObject(i);
    				
    				String ukId = jsoStation.optString("ukcode");
    				
    				// A multi-element array is joined with "、", so ["A","B","C"] becomes "A、B、C".
    				// A missing or empty array leaves the text as "".
    				JSONArray jsaSelf = jsoStation.optJSONArray("gasself");
    				
    				String self = "";
    				
    				if (jsaSelf != null && jsaSelf.length() != 0) {
    					
    					if (jsaSelf.length() == 1)
    					{
    						self = jsaSelf.optString(0);
    					}
    					else
    					{	
    						for (int j = 0; j < jsaSelf.length(); j++) {
    							if (j == jsaSelf.length() - 1)
    								self += jsaSelf.optString(j);
    							else
    								self += jsaSelf.optString(j) + "、";
    						}
    					}	
    				}
    				
    				JSONArray jsaBusiness = jsoStation.optJSONArray("gasbusiness");
    				
    				String businessHour = "";
    				
    				if (jsaBusiness != null && jsaBusiness.length() != 0) {
    					if (jsaBusiness.length() == 1)
    					{
    						businessHour = jsaBusiness.optString(0);
    					}		
    					else
    					{	
    						for (int j = 0; j < jsaBusiness.length(); j++) {
    							if (j == jsaBusiness.length() - 1)
    								businessHour += jsaBusiness.optString(j);
    							else
    								businessHour += jsaBusiness.optString(j) + "、";
    						}
    					}
    				}
    				
    				// Only the business hours, the self-service text and the id are filled in; the
    				// other RouteDetail arguments are null. A repeated ukcode overwrites the
    				// earlier entry.
    				RouteDetail rd = new RouteDetail(null, businessHour, null, null, null, self, ukId);
    				
    				stationMap.put(ukId, rd);
    			}
    		}
    		
    	} catch (JSONException e) {

    		e.printStackTrace();
    	}
    }
	
}
