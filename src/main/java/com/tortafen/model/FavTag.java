/*
 * Holds a favorite tag group: a numeric id, a display name, and the tag strings split out of one
 * comma-separated string when the object is built. It can also format the number of those tags
 * with a localized string resource.
 */
package com.tortafen.model;

import android.content.Context;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class FavTag {


    private static final String logTag = AppConfig.favoritePrefix + "FavTagItem";

    public  long            tagId; // tag id identification number
    public  String          name;
    public  ArrayList tags;  // list of tag strings
    public static final boolean debug = AppConfig.debugFlag;

    public FavTag(long id, String tagName, String tagItems) {

        this.tagId = id;
        this.name 	= tagName;

        tags = splitTags(tagItems);
    }

    /**
     * Gives an empty list for null or empty input, or when the first piece is empty. For example,
     * ",a" gives an empty list, while "a,b" gives ["a","b"] and "a,," gives ["a"], because
     * String.split drops trailing empty pieces.
     */
    private ArrayList splitTags(String tagItems) {

        ArrayList result = new ArrayList();

        if (tagItems != null && tagItems.length() > 0) {
            String split_data[] = tagItems.split(",");
            if (split_data.length > 0 && split_data[0].length() > 0) {
                result = new ArrayList(Arrays.asList(split_data));
            }
        }

        return result;
    }



    public String getTotalCountText(Context context)
    {
        int size = 0;

        // A null or empty list counts as 0, so the resource always gets a number.
        if (tags != null && tags.size() > 0)
            size = tags.size();

        return context.getString(R.string.total_number_poi_data, size);

    }



}
