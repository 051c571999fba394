/*
 * Replaces an NDB_RESULT with the first POI that a PoiSearch lookup on its address text returns.
 */
package com.tortafen.ui;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.PoiSearch;

import java.util.ArrayList;

public abstract class NdbResultResolver {

    public static final NDB_RESULT resolve(NDB_RESULT ndbResult) {
        return resolveFromList(ndbResult);
    }

    // Falls back to the given result when the search yields nothing.
    private static final NDB_RESULT resolveFromList(NDB_RESULT ndbResult) {
        NDB_RESULT resolved;
        String address = PoiSearch.INSTANCE.getAddressText(ndbResult);
        ArrayList matches = PoiSearch.searchPoi(address);
        // A null list and an empty list lead to the same result, because firstOrNull on an empty
        // list also gives null.
        if (matches == null) {
            resolved = null;
        } else {
            resolved = (NDB_RESULT) kotlin.collections.CollectionsKt.firstOrNull(matches);
        }
        return resolved != null ? resolved : ndbResult;
    }
}
