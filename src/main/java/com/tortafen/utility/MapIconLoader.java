/*
 * Reads comma-separated records from the MapIconDisplay file in the map image directory and looks
 * up a category's icon ids. findIconDisplayIds rereads the whole file on every call, matches each
 * record's third field against the category id, and converts every field from the fifth onward to
 * an int.
 */
package com.tortafen.utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Read the content of map icon
 *
 */
public abstract class MapIconLoader {

    public static ArrayList readMapIcons(Context context) {

        final String fullPath = MapStorageManager.getMapImageDir(context) + "MapIconDisplay";
        ArrayList result = new ArrayList<String[]>();
        String readLine = "";

        // A read error is logged, and the records read so far are returned, possibly none.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fullPath), "Unicode"))) {
            readLine = reader.readLine();

            while(readLine != null){
                // All spaces are removed before splitting, and lines with fewer than five fields
                // are skipped.
                String[] chars = readLine.replace(" ", "").split(",");

                if(chars.length >= 5) {
                    result.add(chars);
                }

                readLine = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    //return the icon ids of the matching category, or null if none matches.
    public static int[] findIconDisplayIds(Context context, String categoryId) {
        ArrayList mapIcons = readMapIcons(context);

        int[] icons = null;

        if(!mapIcons.isEmpty()) {

            // The loop does not stop at a match, so the last matching record wins.
            for (int i = 0; i < mapIcons.size(); i++) {
                String[] record = (String[]) mapIcons.get(i);

                if (record[2] != null && record[2].equals(categoryId)) {
                    icons = parseIconIds(record);
                }
            }

        }

        return icons;
    }

    private static int[] parseIconIds(String[] record) {
        int[] result = null;
        if(record != null && record.length > 3){
            result = new int[record.length - 4];
            int iconIndex = 0;

            for(int i=4; i<record.length; i++) {
                // Every P is removed first, e.g. "P12" gives 12; any other non-numeric field
                // throws NumberFormatException.
                result[iconIndex] = Integer.valueOf(record[i].replace("P", ""));
                iconIndex++;
            }
        }

        return result;
    }

}
