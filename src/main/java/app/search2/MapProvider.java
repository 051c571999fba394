package app.search2;

import tk.a_2;
import tk.b_2;

public enum MapProvider {

    Altavo,
    Google;

    /**
     * Built from values(), so it follows declaration order; reordering the constants reorders it.
     */
    private static final a_2 entries = b_2.a(values());
}
