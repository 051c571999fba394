/*
 * Parses a decimal integer string. It returns -1 when UtilityApi reports the string as empty, when
 * it is null, or when Integer.parseInt rejects it, so an input of "-1" and a failure give the same
 * result.
 */
package com.tortafen.model;

import com.tortafen.api.utility.UtilityApi;

public abstract class NumberParser {
    private final static int parseIntOrDefault(String string) {
        if (!UtilityApi.checkStringNotEmpty(string) || string == null) {
            return -1;
        }
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static final int parseInt(String string) {
        return parseIntOrDefault(string);
    }
}
