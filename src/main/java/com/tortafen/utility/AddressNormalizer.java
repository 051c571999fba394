/*
 * Cleans free-form Taiwanese addresses and reorders them so the city name comes first, then the
 * town, then the rest. resolveAddress strips leading digits and Taiwan prefixes, then looks for
 * names from the CITYLIST and TOWNLIST asset tables. Both tables are loaded lazily into static
 * lists shared by every caller. When no table name matches, it falls back to string-array
 * resources, mapping old names to new ones. Finally stripSuffixes trims the rebuilt string. The
 * remaining static helpers handle character and digit tests.
 */
package com.tortafen.utility;

import android.content.Context;

import com.tortafen.naviking.telemetrics.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static members and nested entry classes, so it is used without instances.
 */
public abstract class AddressNormalizer {

    private static final boolean logEnabled = StrictModeHelper.isDebugEnabled();

    /**
     * Holds PlaceEntry objects filled by loadTownList, in file order. resolveAddress picks the
     * first entry in this order that matches.
     */
    static ArrayList townList = new ArrayList<>();
    /**
     * Holds CityEntry objects filled by loadCityList. As with towns, file order decides which city
     * wins when several appear in one address.
     */
    static ArrayList cityList = new ArrayList<>();
    static HashMap townCache = new HashMap<>();

    /**
     * Cuts the address after the last 號, then removes a run of three or two digits
     * that directly follows the first 鄉, 鎮, 區 or 市.
     */
    public static String stripSuffixes(String address) {
        // Example: "中正區100重慶南路1號之2" is first cut to end at 號. The three digits after 區 are then
        // removed, giving "中正區重慶南路1號".
        StringBuilder buffer = new StringBuilder(address);
        int lastIndexOf = buffer.lastIndexOf("號");
        if (lastIndexOf >= 0 && lastIndexOf < buffer.length() - 1) {
            buffer = buffer.delete(lastIndexOf + 1, buffer.length());
        }
        String[] suffixes = {"鄉", "鎮", "區", "市"};
        int i;
        int index;
        int start;
        for (i = 0; i < 4; i++) {
            index = buffer.indexOf(suffixes[i]);
            // Requires at least one character after the three-character window, so digits at the
            // very end of the string are left alone. The index >= 0 test keeps a missing suffix
            // from matching at the start of the string.
            if (buffer.length() > index + 4 && index >= 0) {
                start = index + 1;
                if (isDigits(buffer.substring(start, index + 4)).booleanValue()) {
                    buffer = buffer.replace(start, index + 4, "");
                }
            }
            // The suffix is searched again because the three-digit removal may have shifted the
            // text. A two-digit run is then tried at the same suffix.
            index = buffer.indexOf(suffixes[i]);
            if (buffer.length() > index + 3 && index >= 0) {
                start = index + 1;
                if (isDigits(buffer.substring(start, index + 3)).booleanValue()) {
                    buffer = buffer.replace(start, index + 3, "");
                }
            }
        }
        return buffer.toString();
    }


    /**
     * Each line is "key,name,x,y", decoded as BIG5. Only IOException is caught, so a line with
     * fewer than four fields, or a coordinate that doesn't parse as a float, throws out of this
     * method.
     */
    static void loadCityList(Context ct) {
        CityEntry en;

        if (townCache.size() != 0) {
            return;
        }

        BufferedReader buffreader;
        try {
            InputStream is = ct.getAssets().open("CITYLIST");
            InputStreamReader reader = new InputStreamReader(is, "BIG5");
            buffreader = new BufferedReader(reader);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            while (true) {
                String str = buffreader.readLine();
                if (str == null)
                    break;

                //x territory,cityName,GPS_X,GPS_Y
                String[] strArray = str.split(",");
                char[] strKey = strArray[0].toCharArray();
                int iKey_I = 0;
                // Builds an int key: for each character the total is multiplied by 10, then A–Z
                // adds its char code and 0–9 adds its digit value. Other characters add nothing.
                // Example: "A1" gives 65, then 650 + 1 = 651.
                for (int i = 0; i < strKey.length; i++) {
                    iKey_I = iKey_I * 10;
                    if (strKey[i] >= 65 && strKey[i] <= 90) { //A-Z
                        iKey_I = iKey_I + (strKey[i]);
                    } else if (strKey[i] >= 48 && strKey[i] <= 57) { //0-9
                        iKey_I = iKey_I + (strKey[i] - 48);
                    }
                }

                en = new CityEntry(iKey_I, strArray[1], Float.parseFloat(strArray[2]), Float.parseFloat(strArray[3]));
                cityList.add(en);
            } //end while

            buffreader.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Reads TOWNLIST in the same format as CITYLIST, but keeps only the name and the two
     * coordinates of each line.
     */
    private static void loadTownList(Context ct) {
        PlaceEntry en;
        if (!townCache.isEmpty()) {
            return;
        }

        BufferedReader buffreader;
        try {
            InputStream is = ct.getAssets().open("TOWNLIST");
            InputStreamReader reader = new InputStreamReader(is, "BIG5");
            buffreader = new BufferedReader(reader);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            while (true) {
                String str = buffreader.readLine();
                if (str == null)
                    break;
                //x territory,cityName,GPS_X,GPS_Y
                String[] strArray = str.split(",");

                en = new PlaceEntry(strArray[1], Float.parseFloat(strArray[2]), Float.parseFloat(strArray[3]));
                char[] strKey = strArray[0].toCharArray();

                for (int i = 0; i < strKey.length; i++) {
                    if (strKey[i] >= 65) {
                    }
                }

                townList.add(en);
            } //end while

            buffreader.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static String resolveAddress(Context ct, String Address) {

        // Example: "100台灣台北市…" first loses "100" and then "台灣" before any lookup. If no character
        // falls in the Chinese range, the method returns "".
        String addrCheck = removeTaiwanPrefix(stripLeadingDigits(Address));
        String sCity = "", sTown = "", retStr = "";
        Boolean bisShortTown = false;
        int iCityIndex = -1, iTownIndex = -1, iTmpIndex = -1;

        if (hasChineseChars(addrCheck)) {

            if (cityList.isEmpty()) {
                loadCityList(ct);
            }
            if (townList.isEmpty()) {
                loadTownList(ct);
            }

            for (int i = 0; i < cityList.size(); i++) {
                iTmpIndex = addrCheck.indexOf(((CityEntry) cityList.get(i)).name);
                if (-1 < iTmpIndex) {
                    iCityIndex = iTmpIndex;
                    sCity = ((CityEntry) cityList.get(i)).name;
                    break;
                }
            }


            // 縣/市合併舊轉新
            if (iCityIndex == -1) {
                String[] fiveCityOld = ct.getResources()
                        .getStringArray(R.array.five_city_old);
                String[] fiveCityNew = ct.getResources()
                        .getStringArray(R.array.five_city_new);
                for (int i = 0; i < fiveCityOld.length; i++) {
                    iTmpIndex = addrCheck.indexOf(fiveCityOld[i]);
                    // iCityIndex is still -1 here, so the first old name found anywhere wins. That
                    // old name is removed from the text and replaced by the paired entry at the
                    // same index in five_city_new.
                    if (iCityIndex < iTmpIndex) {
                        iCityIndex = iTmpIndex;
                        sCity = fiveCityNew[i];
                        addrCheck = addrCheck.replaceAll(fiveCityOld[i], "");
                        break;
                    }
                }
            }

            for (int i = 0; i < townList.size(); i++) {
                // Table names of two characters or fewer are never searched directly; they only
                // set bisShortTown. Those short names are then matched from the addr_short_town
                // resource instead.
                if (((PlaceEntry) townList.get(i)).name.length() > 2) {
                    iTmpIndex = addrCheck.indexOf(((PlaceEntry) townList.get(i)).name);
                    if (-1 < iTmpIndex) {
                        iTownIndex = iTmpIndex;
                        sTown = ((PlaceEntry) townList.get(i)).name;
                        break;
                    }
                } else {
                    bisShortTown = true;
                }
            }
            if (iTownIndex == -1 && bisShortTown) {
                String[] addr_short_town = ct.getResources().
                        getStringArray(R.array.addr_short_town);
                for (int i = 0; i < addr_short_town.length; i++) {
                    iTmpIndex = addrCheck.indexOf(addr_short_town[i]);
                    if (iTownIndex < iTmpIndex) {
                        iTownIndex = iTmpIndex;
                        sTown = addr_short_town[i];
                        break;
                    }
                }
            }

            if (iTownIndex == -1) {
                String[] addr_areas_old = ct.getResources()
                        .getStringArray(R.array.addr_areas_old_town);
                for (int i = 0; i < addr_areas_old.length; i++) {
                    iTmpIndex = addrCheck.indexOf(addr_areas_old[i]);
                    if (iTownIndex < iTmpIndex) {
                        iTownIndex = iTmpIndex;
                        sTown = addr_areas_old[i];
                        addrCheck = addrCheck.replaceAll(sTown, "");
                        // The matched old area name is removed from the text, and its last
                        // character is swapped for 區 to form the town name.
                        sTown = sTown.substring(0, sTown.length() - 1) + "區";
                        break;
                    }
                }
            }


            if (iTownIndex != -1) {
                // The town is moved to the front first, and the city is then placed before it. For
                // city C and town T found anywhere in the text, the result is C + T + the
                // remaining text.
                addrCheck = sTown + addrCheck.replaceAll(sTown, "");
            }

            if (iCityIndex != -1) {
                addrCheck = sCity + addrCheck.replaceAll(sCity, "");
            }

            retStr = stripSuffixes(addrCheck);
        }

        return retStr;
    }

    /**
     * 返回是否有中文
     */
    public static boolean hasChineseChars(String str) {
        if (str == null) {
            return false;
        }
        int stringLen = str.length();
        for (int i = 0; i < stringLen; i++) {
            if (str.charAt(i) >= 0x4E00 && str.charAt(i) <= 0x9FBB) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ASCII '0' to '9' count as digits. An empty string yields true.
     */
    public static Boolean isDigits(final String str) {
        final Boolean bRetVal = true;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return bRetVal;
    }

    /**
     * Grows a prefix while Integer.parseInt accepts it, then returns the rest. Example: "123台北"
     * stops at i = 3 and gives "台北". A sign character stops the loop at once. Eleven or more
     * digits stop it at ten, because the longer prefix overflows int. An empty string returns "".
     */
    public static String stripLeadingDigits(String str) {
        int i = 0;
        for (i = 0; i != str.length() && isInt(str.substring(0, i + 1)); i++)
            ;
        return str.substring(i, str.length());
    }

    private static boolean isInt(String str) {
        boolean bRet = true;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException n) {
            bRet = false;
        }
        return bRet;
    }

    public static String removeTaiwanPrefix(String address) {
        String tmp = address;
        //台灣台灣縣XX鄉
        if (address.startsWith("台灣")) {
            tmp = address.replaceFirst("台灣", "");
        }
        //臺灣臺南市XX區
        if (address.startsWith("臺灣")) {
            tmp = address.replaceFirst("臺灣", "");
        }
        //跟台灣相關都濾掉
        tmp = tmp.replaceAll("Taiwan", "")
                .replaceAll("taiwan", "")
                //桃園縣桃園市
                .replaceAll("桃園縣桃園市", "桃園市桃園區");
        return tmp;
    }

    public static class PlaceEntry {
        public String name;
        public float latitude;
        public float longitude;

        /**
         * The second argument is stored as latitude and the third as longitude, matching the third
         * and fourth fields of a table line.
         */
        public PlaceEntry(String name, float Wsx, float Wsy) {
            this.name = name;
            this.latitude = Wsx;
            this.longitude = Wsy;
        }
    }

    public static class CityEntry extends PlaceEntry {
        public int code;

        public CityEntry(int code, String name, float Wsx, float Wsy) {
            super(name, Wsx, Wsy);
            this.code = code;
        }
    }
}
