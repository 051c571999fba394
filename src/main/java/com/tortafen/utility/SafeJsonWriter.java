/*
 * Adds helpers to org.json's JSONStringer that each write one key/value pair. Any JSONException,
 * such as calling key outside an open object, is printed and swallowed, so callers open and close
 * objects themselves.
 */
package com.tortafen.utility;

import org.json.JSONException;
import org.json.JSONStringer;

public class SafeJsonWriter extends JSONStringer {

    public void putInt(String str, int v) {
        try {
            key(str);
            value(v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putString(String s1, String s2) {
        try {
            key(s1);
            value(s2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String str, boolean v) {
        try {
            key(str);
            value(v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
