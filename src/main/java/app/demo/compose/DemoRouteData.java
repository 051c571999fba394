/*
 * Supplies a fixed list of seven demo routes through a singleton. Each SimulateData takes a label,
 * then two integers and a name for the start, then two integers and a name for the end.
 */
package app.demo.compose;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Holds the demo simulation routes.
 * Each entry defines a start and end point by name and coordinates.
 */
public final class DemoRouteData {

    public static final DemoRouteData INSTANCE = new DemoRouteData();

    private static final java.util.List<SimulateData> routes = CollectionsKt.listOf(new SimulateData[]{
            new SimulateData("[Demo] 基隆火車站 to 桃園火車站", 322314, 2776890, "基隆火車站", 322590, 2777187, "桃園火車站"),
            new SimulateData("[Demo]CityEvent:光明路 to 八德路", 324586, 2780628, "光明路", 281630, 2764639, "八德路"),
            new SimulateData("[Demo]捷運古亭站 to 桃園機場", 302767, 2768798, "捷運古亭站", 273360, 2774291, "桃園機場"),
            new SimulateData("[Demo]信義路一段 to 信義路五段", 302907, 2769797, "信義路一段", 306580, 2769603, "信義路五段"),
            new SimulateData("[Demo]基隆路一段到五段", 307453, 2771320, "基隆路一段", 301971, 2765973, "基隆路五段"),
            new SimulateData("[Demo]大鵬灣國家風景區->高雄火車站", 196441, 2484156, "大鵬灣國家風景區", 178253, 2504397, "高雄火車站"),
            new SimulateData("[Demo]捷運雙連站 民生國中", 302528, 2772273, "捷運雙連站", 307178, 2772509, "民生國中")
    });

    /**
     * This is set from routes while the class loads, which works only because routes is declared
     * above it; moving this line above routes would read a null list.
     */
    public static final int routeCount = routes.size();

    private DemoRouteData() { }

    /** @return predefined demo simulation routes */
    public java.util.List<SimulateData> getRoutes() {
        // Returns the same list object on every call, not a copy.
        return routes;
    }
}
