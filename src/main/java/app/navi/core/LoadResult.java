package app.navi.core;

import tk.a_2;
import tk.b_2;

public enum LoadResult {

    SUCCESS,
    RETRY,
    FAILURE;

    /**
     * Built from values(), so it follows declaration order; reordering the constants reorders it.
     */
    private static final a_2 entries = b_2.a(values());
}
