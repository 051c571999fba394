/*
 * Appends the value only when CommonUtils.isSdkROrLater is false; otherwise the list is left
 * unchanged.
 */
package com.tortafen.utility;

import java.util.List;

public abstract class ListHelper {
    public static final void addSafely(List list, String value) {
        addWhenPermitted(list, value);
    }

    private static final void addWhenPermitted(List list, String value) {
        if (!CommonUtils.INSTANCE.isSdkROrLater()) {
            list.add(value);
        }
    }
}
