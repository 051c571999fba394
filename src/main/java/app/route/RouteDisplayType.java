package app.route;

import tk.a_2;
import tk.b_2;

/**
 * entries is built once from values(), so it follows declaration order.
 */
public enum RouteDisplayType {
    NORMAL,
    CCTV,
    EVENT;

    private static final a_2 entries = b_2.a(values());
}
