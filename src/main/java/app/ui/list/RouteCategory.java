package app.ui.list;

import tk.a_2;

public enum RouteCategory {
    SERVICE_AREA,
    HIGHWAY,
    OTHERS,
    EMPTY;

    /**
     * Built once from values() when the enum class is initialised.
     */
    private static final a_2 lookup = tk.b_2.a(values());
}
