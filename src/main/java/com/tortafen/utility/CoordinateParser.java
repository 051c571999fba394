/*
 * Converts user-entered coordinate strings into KwPosition values from TWD97 grid numbers,
 * degree-minute-second parts, decimal degrees or a grid code. It returns null when input is empty,
 * unparseable or outside the bands used for Taiwan. Each parser first strips unwanted characters
 * with extractNumeric or extractAlphanumeric, then parses and range-checks.
 */
package com.tortafen.utility;

import com.tortafen.engine.model.KwPosition;

import java.util.HashMap;

public abstract class CoordinateParser {

	public static HashMap tabIndexes = new HashMap();
	static {
		tabIndexes.put("tab_wgs84deg", 0);
		tabIndexes.put("tab_wgs84deg_min_sec", 1);
		tabIndexes.put("tab_twd67", 2);
		tabIndexes.put("tab_pole_id", 3);
	}
	
	public static KwPosition parseCoordinatePair(String yStr, String xStr) {

		// Stripping keeps only digits and dots, so minus signs and any other text are dropped
		// before parsing.
		yStr = extractNumeric(yStr);
		xStr = extractNumeric(xStr);
		if (yStr.equals("") || xStr.equals("")) {
			return null;
		}
		
		try {
			// Each value is rounded half up to an int, e.g. 250123.6 becomes 250124.
			KwPosition pos = Twd97Converter.gridToPosition(
				(int)(Float.parseFloat(yStr) + 0.5f),
				(int)(Float.parseFloat(xStr) + 0.5f)
			);

			if (pos.getLon() > 180 || pos.getLat() > 90) {
				return null;
			}
			// Unlike isInTaiwanRange, the position is accepted when either the longitude or the
			// latitude lies in its band.
			if (118 < pos.getLon() && pos.getLon() < 124) {
				// TAIWAN
				return pos;
			}

			if(21 < pos.getLat() && pos.getLat() < 27){
				//TAIWAN
				return pos;
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	//parse the degree, minute, second string into pos for engine
	public static KwPosition parseDmsPosition(String lonDegStr, String lonMinStr, String lonSecStr, String latDegStr, String latMinStr, String  latSecStr) {
		lonDegStr = extractNumeric(lonDegStr);
		lonMinStr = extractNumeric(lonMinStr);
		lonSecStr = extractNumeric(lonSecStr);
		latDegStr = extractNumeric(latDegStr);
		latMinStr = extractNumeric(latMinStr);
		latSecStr = extractNumeric(latSecStr);

		if (lonDegStr.equals("") || lonMinStr.equals("") || lonSecStr.equals("") ||
				latDegStr.equals("")|| latMinStr.equals("")|| latSecStr.equals("") ) {

			return null;
		}
		
		double lonDeg, lonMin, lonSec;
		double latDeg, latMin, latSec;
		double lon, lat;
		

		try {

			lonDeg = Double.parseDouble(lonDegStr.trim());		
			lonMin = Double.parseDouble(lonMinStr.trim());		
			lonSec = Double.parseDouble(lonSecStr.trim());		
			// For example 121 degrees, 30 minutes, 36 seconds gives 121 + 0.5 + 0.01 = 121.51.
			lon = lonDeg + lonMin/60.0 + lonSec/3600.0;
			
			latDeg = Double.parseDouble(latDegStr.trim());		
			latMin = Double.parseDouble(latMinStr.trim());		
			latSec = Double.parseDouble(latSecStr.trim());
			lat = latDeg + latMin/60.0 + latSec/3600.0;
		
			if( !isInTaiwanRange(lat, lon))
			{
				return null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return new KwPosition(lat, lon);
	}

	/**
	 * All bounds are exclusive, so a latitude of exactly 21 or 27 returns false.
	 */
	public static boolean isInTaiwanRange(double lat, double lon){

		// Both coordinates must be inside their bands to return true.
		return ( 118 < lon && lon < 124 ) && ( 21 < lat && lat < 27 );

	}

	public static String extractNumeric(String input) {

		// A null input throws NullPointerException here.
		char[] chars = input.toCharArray();
		String out = "";

		for(int i=0; i< chars.length; i++){
			// Only ASCII digits and dots survive, e.g. "N 23.5°" gives "23.5"; repeated dots are
			// kept and later fail to parse.
			if(Character.toString(chars[i]).matches("[0-9.]"))
			{
				out = out.concat(Character.toString(chars[i]));
			}
		}

		return out;
	}

	//將字串中英文字母、數字和小數點以外的字元去除
	public static String extractAlphanumeric(String input) {

		char[] chars = input.toCharArray();
		String out = "";

		for(int i=0; i< chars.length; i++){
			if(Character.toString(chars[i]).matches("[a-zA-Z0-9.]"))
			{
				out = out.concat(Character.toString(chars[i]));
			}
		}

		return out;
	}

    //解析格子坐標
	public static KwPosition parseCode(String inputStr)
	{
		// The 9 to 11 length limit is checked before stripping, so spaces and commas count toward
		// it.
		if( inputStr == null || inputStr.length() < 9 || inputStr.length() > 11 ){
			return null;
		}

		//將中間的空格，逗號給去除
		inputStr = extractAlphanumeric(inputStr);

		return Twd97Converter.parseGridString(inputStr.toUpperCase());
	}

	/**
	 * 解析經度、緯度兩個十進制座標字串
	 */
	public static KwPosition parseDecimalPosition(String lon, String lat){

        lon = extractNumeric(lon);
        lat = extractNumeric(lat);

		if( lon == null || lon.equals("") || lat==null || lat.equals("") ){
			return null;
		}

		double theLon, theLat;

		try {

			theLon = Double.parseDouble(lon.trim());			
			theLat = Double.parseDouble(lat.trim());	
		
			if( !isInTaiwanRange(theLat, theLon))
			{
				return null;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		// KwPosition takes latitude first, the reverse of this method's lon, lat parameter order.
		return new KwPosition(theLat, theLon);

	}

}
