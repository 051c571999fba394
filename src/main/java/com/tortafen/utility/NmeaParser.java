/*
 * Turns batches of NMEA text lines into an android Location and a shared satellite list, keeping
 * all parser state in static fields that survive from one call to the next. parseNmea walks the
 * sentences in order. GGA sets altitude, GSA records the PRNs in use and derives accuracy from
 * HDOP, RMC supplies fix status, time, position, speed and bearing, and GSV rebuilds the satellite
 * list, marking the satellites whose PRN appears among the stored GSA ids. Because GSA ids and
 * accuracy persist, a GSA from an earlier batch still affects later RMC and GSV results.
 * initSatellites has to run before GSV sentences arrive, since satellites starts as null.
 */
package com.tortafen.utility;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.text.format.Time;

import com.tortafen.widget.GpsSatellite;

import java.util.ArrayList;
import java.util.List;

public abstract class NmeaParser {

	/// 參數宣告. ///////////////////////////////////////////////////////
	// 幾個關鍵參數
	static boolean hasFix;
	/**
	 * Raw list of GpsSatellite objects, cleared by the first GSV of a sequence and appended to by
	 * every GSV.
	 */
	@SuppressWarnings("rawtypes")
	public static List satellites;
	/**
	 * Set from the GSV total-message digit: 1 gives 0x1F, 2 gives 0x3F, 3 gives 0x7F, 4 gives
	 * 0xFF.
	 */
	private static byte satelliteMask;
	/**
	 * PRN strings from GSA fields 3 to 14, kept until the next GSA with more than 14 fields.
	 */
	private static final String[] satelliteIds = new String[12];
	/**
	 * Reset to 50 by every GSA and then replaced by ten times HDOP, so an HDOP of 1.5 gives 15.
	 */
	private static float accuracy = 50f;
	private static boolean sentenceValid;
	/**
	 * fixReceived is never reset here, so FIRST_FIX is sent at most once.
	 */
	private static boolean ggaReceived, fixReceived;
	/**
	 * Bits: 0x01 GGA, 0x02 RMC, 0x04 GSA, 0x08 VTG, 0x10 to 0x80 GSV parts 1 to 4; cleared at the
	 * start of each call and again by a first GSV.
	 */
	private static byte sentenceFlags;
	private static LocationListener locationListener; // Send location updates here
	private static GpsStatus.Listener statusListener; // Send status updates here
	/// 參數結束. ///////////////////////////////////////////////////////
	
	
	// 以下是class方法. //////////////////////////////////

	public static boolean isFixed() { return hasFix; }
	static void clearSatellites() { if(satellites != null) satellites.clear(); }
	
	static void initSatellites() { satellites = new ArrayList<Object>(); }
	
	/**
	 * Length of the last sentence copied raw because it had no '*', or 0 once a sentence with a
	 * checksum is seen.
	 */
	private static int byteCount;
	public static Location parseNmea(long gpsTime, String[] nmeaSentences, String provider)
	{
		Location fix = new Location(provider);
		try {
			// 重設sentenceflags紀錄
			sentenceFlags = 0;
			hasFix = false;
			
			// NMEA資料暫存空間
			byte[] nmeaBuf = new byte[1024];
			// Lines without a supported prefix are skipped, and errors are caught per line so the
			// rest of the batch is still parsed.
			for (int x = 0; x < nmeaSentences.length; x++){
				String inputString = nmeaSentences[x];
				// 確定是否為NMEA語句
		    	if(!NmeaUtils.isNmeaSentence(inputString))
		    		continue;
		    	
		    	try{
					sentenceValid = true;
					
					// find the data cksum, if provided
					int sentenceEnd = inputString.indexOf('*');

					// checksum missing
					if(sentenceEnd < 0)
					{
						// Copy the raw sentence into the buffer.
						inputString.getBytes(0, byteCount = inputString.length(), nmeaBuf, 0);
						// Sentences without '*' are copied into the buffer and never parsed.
						continue;
					}

					byteCount = 0;
					// Everything from '*' on is dropped, so the last field does not carry the
					// checksum digits.
					String sentence = inputString.substring(0, sentenceEnd);
					
					// 根據語句類型執行不同動作
					if(sentence.startsWith("$GPGGA")){
						// 取得定位屬性資料
						// 記錄此個訊息已接收
						sentenceFlags |= 0x01;

						ggaReceived = true;
						
						// 直接回傳GPS狀態通知
						if(statusListener != null)
							statusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
						
						// Grab data for GPGGA sentence
						String[] data = sentence.split(",");
						// Field 9 is altitude; a shorter sentence passes "", which parses to 0.0.
						fix.setAltitude(parseDoubleSafe(data.length > 9 ? data[9]
								: ""));
					} else if (sentence.startsWith("$GPGSA")) {// Process DOP and active satellite info.
						// Log event, so we know this message was received.
						sentenceFlags |= 0x04;

						// Grab data for GPGSA sentence
						String[] data = sentence.split(",");

						// Keep track of current satellites in use and
						// current DOP.
						if (data.length > 14){
							// Fields 3 to 14 hold the twelve PRN slots of the GSA; empty slots are
							// stored as empty strings.
							for (int i = 0; i < 12; i++){
								satelliteIds[i] = data[i + 3];
							}
						}
						accuracy = 50f;
						if (data.length >= 17){
							String hdopStr = data[16];
							if (hdopStr != null && hdopStr.length() > 0){
								// A non-numeric HDOP throws to the per-sentence handler, leaving
								// accuracy at 50.
								accuracy = 10 * Float.valueOf(hdopStr);
							}
						}
					} else if (sentence.startsWith("$GPRMC")) {// RMC is minimum GPS sentence. Grab time, position, speed, bearing.
						// 記錄FLAG已接收RMC訊息
						sentenceFlags |= 0x02;

						// 擷取資料
						String[] data = sentence.split(",");
						// 確定是否有最簡單的位置資訊
						if(data.length >= 10){
							// A if valid
							if(data[2].contains("A")){
								// 紀錄已定位, 並通知訊息
								hasFix = true;
								
								// Only the first valid RMC ever sends FIRST_FIX.
								if ( ! fixReceived) {
									fixReceived = true;
									if(statusListener != null)
										statusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
								}
								try {
									// The time is set only when both the time field and the date
									// field are present; a non-zero gpsTime overrides the parsed
									// value.
									if (data[1].length() > 0 && data[9].length() > 0){
										if (gpsTime != 0){
											fix.setTime(gpsTime);
										} else {
											// Parse UTC time hh:mm:ss.sss
											String timeStr = data[1];
											// "123519.00" is cut to "123519", which gives hour 12,
											// minute 35 and second 19; seconds above 59 are
											// capped.
											if (data[1].indexOf(".") > 0){
												// remove sub second fields
												timeStr = data[1].substring(0, data[1].indexOf("."));
											}

											// Parse UTC Date dd-mm-yy
											String dateStr = data[9];

											Time t = new Time("UTC");

											// 設定秒值
											int i = Integer.parseInt(timeStr.substring(4, 6));
											t.second = i > 59 ? 59 : Integer.parseInt(timeStr.substring(4, 6));

											// 設定分鐘
											t.minute = Integer.parseInt(timeStr.substring(2, 4));

											// 設定小時
											t.hour = Integer.parseInt(timeStr.substring(0, 2));

											// 設定日期
											t.monthDay = Integer.parseInt(dateStr.substring(0, 2));

											// 設定月份
											t.month = Integer.parseInt(dateStr.substring(2, 4)) - 1;

											// 設定年
											t.year = Integer.parseInt(dateStr.substring(4, 6)) + 2000;

											// Set fix time to milliseconds since January 1, 1970 UTC.
											fix.setTime(t.toMillis(true)); // Set fix time to milliseconds since January 1, 1970 UTC.
										}
									}

									if (data[3].length() > 0){
										// See parseCoordinate for the ddmm.mmmm conversion.
										fix.setLatitude(NmeaUtils.parseCoordinate(data[3], data[4]));
									}
									if (data[5].length() > 0){
										fix.setLongitude(NmeaUtils.parseCoordinate(data[5], data[6]));
									}
									if (data[7].length() > 0){
										// Knots to metres per second: 10 knots gives 5.144.
										fix.setSpeed(parseFloatSafe(data[7]) * 0.5144f);
									}
									if (data[8].length() > 0){
										fix.setBearing(parseFloatSafe(data[8]));
									}
									fix.setAccuracy(accuracy);
								} catch (ArrayIndexOutOfBoundsException e) {
									// Fields already written to fix, and hasFix, keep their values
									// when the rest of the sentence fails.
									e.printStackTrace();
									continue;
								} catch (NumberFormatException e) {
									e.printStackTrace();
									continue;
								} catch (Exception e) {
									e.printStackTrace();
									continue;
								}
							}
						}
					} else if (sentence.startsWith("$GPVTG")) {
						// Flag that a VTG sentence was received
						sentenceFlags |= 0x08;
					} else if (sentence.startsWith("$GPGSV")) {
						// Grab data for GPGSV sentence
						String[] data = sentence.split(",");

						// Update all data if first in sequence.
						switch (data[2].charAt(0)){
						// data[2] is this message's number and data[1] the total; message 1 starts
						// a new sequence by clearing the list and the flags, including bits set
						// earlier in this batch.
						case '1':
							// Reset sentence flags
							sentenceFlags = 0;
							switch(data[1].charAt(0)){
							case '1': satelliteMask = 0x1F; break;
							case '2': satelliteMask = 0x3F; break;
							case '3': satelliteMask = 0x7F; break;
							case '4': satelliteMask = (byte)0xFF; break;
							}
							satellites.clear();
							sentenceFlags |= 0x10;
							break;
						case '2':
							sentenceFlags |= 0x20;
							break;
						case '3':
							sentenceFlags |= 0x40;
							break;
						case '4':
							sentenceFlags |= 0x80;
							break;
						}

						// 加入衛星資料
						if (data.length > 4) {
							// PRNs are compared as integers, so "07" matches "7".
							boolean used1 = false;
							for (int i = 0; i < 12; i++) {
								String id = satelliteIds[i];
								if ((id != null) && NmeaUtils.matchPrn(data[4], id)) {
									used1 = true;
									break;
								}
							}

							// Each satellite uses four fields: PRN, elevation, azimuth, SNR,
							// starting at index 4. A missing SNR field defaults to 0.
							// The argument order is snr, elev, azim, prn.
							if (data.length > 6) {
								// Fields 4 to 7 describe the first satellite; it needs at least
								// PRN, elevation and azimuth.
								GpsSatellite satellite1 = parseSatellite(data.length > 7 ? data[7] : "",
										data[5], data[6], data[4], used1);
								satellites.add(satellite1);
							}

							// The second satellite occupies fields 8 to 11, the third 12 to 15,
							// and the fourth 16 to 19.
							if (data.length > 10) {
								boolean used2 = false;
								for (int i = 0; i < 12; i++) {
									String id = satelliteIds[i];
									if ((id != null) && NmeaUtils.matchPrn(data[8], id)) {
										used2 = true;
										break;
									}
								}

								float snr2 = 0.0f;
								if (data.length > 11) {
									snr2 = parseFloatSafe(data[11]);
								}

								float elev2 = parseFloatSafe(data[9]);
								float azim2 = parseFloatSafe(data[10]);
								int prn2 = parseIntSafe(data[8]);

								GpsSatellite satellite2 = new GpsSatellite(prn2, snr2, elev2, azim2, used2);
								satellites.add(satellite2);
							}

							if (data.length > 14) {
								boolean used3 = false;
								for (int i = 0; i < 12; i++) {
									String id = satelliteIds[i];
									if ((id != null) && NmeaUtils.matchPrn(data[12], id)) {
										used3 = true;
										break;
									}
								}

								float snr3 = 0.0f;
								if (data.length > 15) {
									snr3 = parseFloatSafe(data[15]);
								}

								float elev3 = parseFloatSafe(data[13]);
								float azim3 = parseFloatSafe(data[14]);
								int prn3 = parseIntSafe(data[12]);

								GpsSatellite satellite3 = new GpsSatellite(prn3, snr3, elev3, azim3, used3);
								satellites.add(satellite3);
							}

							if (data.length > 18) {
								boolean used4 = false;
								for (int i = 0; i < 12; i++) {
									String id = satelliteIds[i];
									if ((id != null) && NmeaUtils.matchPrn(data[16], id)) {
										used4 = true;
										break;
									}
								}

								float snr4 = 0.0f;
								if (data.length > 19) {
									snr4 = parseFloatSafe(data[19]);
								}

								float elev4 = parseFloatSafe(data[17]);
								float azim4 = parseFloatSafe(data[18]);
								int prn4 = parseIntSafe(data[16]);

								GpsSatellite satellite4 = new GpsSatellite(prn4, snr4, elev4, azim4, used4);
								satellites.add(satellite4);
							}
						}

						// When last in sequence, notify the satellite status.
						if(parseIntSafe(data[2]) == parseIntSafe(data[1])){
								// 直接回傳GPS狀態通知
								if(statusListener != null)
									statusListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
						}
					}
		    	} catch (ArrayIndexOutOfBoundsException e){
		    		// Only these two exception types are handled per sentence; any other leaves
		    		// the loop through the outer handler, which skips the remaining sentences and
		    		// the location callback.
		    		e.printStackTrace();
		    	} catch (NumberFormatException e){
		    		e.printStackTrace();
		    	}
			}
			
			// 當所有環節都過關, 就發布出來吧 ....
			if (hasFix && locationListener != null) {		
				// Delivered only when an RMC with status A was parsed in this batch.
				locationListener.onLocationChanged(fix);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returned even without a fix; any field that was not parsed keeps the Location default.
		return fix;
	}	
	
	private static GpsSatellite parseSatellite(String snrString, String elevString,
			String azimuString, String prnString, boolean usedInFix){
		float snr = parseFloatSafe(snrString);
		float elev = parseFloatSafe(elevString);
		float azim = parseFloatSafe(azimuString);
		int prn = parseIntSafe(prnString);
		// Blank or invalid fields become 0 through the safe parsers.
		return new GpsSatellite(prn, snr, elev, azim, usedInFix);
	}
	
	private static double parseDoubleSafe(String number){
		double value = 0.0;
		try{
			// Null, empty or malformed input yields 0.0 after printing the stack trace.
			value = Double.parseDouble(number);
		} catch (Exception e) { e.printStackTrace(); }
		return value;
	}
	
	private static int parseIntSafe(String number){
		int value = 0;
		try{
			// Failed parses print a stack trace and return 0.
			value = Integer.parseInt(number);
		} catch (Exception e) { e.printStackTrace(); }
		return value;
	}
	private static float parseFloatSafe(String number){
		float value = 0;
		try{
			// Unlike the other two helpers, failures here return 0 without printing anything.
			value = Float.valueOf(number);
		} catch (Exception e) { }
		return value;
	}
	
	abstract static class NmeaUtils{
		static boolean matchPrn(String prn1, String prn2){
			// 進行值比對
			return sameInteger(prn1, prn2);
		}
		
	    /**
	     * Returns true if the sentence starts with one of the supported NMEA sentence types.
	     * @param sentence raw NMEA sentence
	     */
		public static boolean isNmeaSentence(String sentence){
			// Only GP talker prefixes are accepted, so "$GNRMC" is rejected.
			String[] definedSentences = {"$GPGGA", "$GPGSA", "$GPRMC", "$GPVTG", "$GPGSV"};
			if(sentence != null && sentence.length() > 0){
				for(String s : definedSentences){
					if(sentence.startsWith(s))
						return true;
				}
			}
			return false;
		}

		public static double parseCoordinate(String coord, String quad) {
			double v0 = Double.parseDouble(coord);
			// "4807.038" with "N": deg 48, min 7, remaining fraction 0.038/60 = 0.000633, total 48
			// + 0.116667 + 0.000633 = 48.1173.
			int deg = (int)(v0 / 100);
			double v1 = v0 - (deg * 100);
			int min = (int)v1;
			double v2 = v1 - min;
			double sec1 = v2 / 60.0;
			double v3 = deg + min / 60.0 + sec1;
			// W or S makes the value negative.
			boolean negative = (quad.indexOf("W") > -1) || quad.indexOf("S") > -1;
			return negative ? 0 - v3 : v3;
		}
		
		private static boolean sameInteger(String int1, String int2){
			try{
				// 判斷整數是否相等
				if(int1 != null && int1.length() > 0
						&& int2 != null && int2.length() > 0){
					// An empty, null or non-integer side returns false instead of throwing.
					int numb1 = Integer.parseInt(int1);
					int numb2 = Integer.parseInt(int2);
					return numb1 == numb2;
				}
			} catch (Exception e) { e.printStackTrace(); }
			return false;
		}

	}
}
