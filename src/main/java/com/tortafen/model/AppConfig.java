/*
 * Holds one shared instance of fixed app settings: three boolean flags that are all false, a
 * default level of 8, a prebuilt CityEventInfo record and a PredictDetourInfo. Every value is
 * static and set once when the class loads, so each caller of INSTANCE reads the same objects for
 * the life of the process. The getters only return these values and never change them.
 */
package com.tortafen.model;

import app.navi.guidance.PredictDetourInfo;
import com.tortafen.model.tmc.CityEventInfo;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    private static final boolean flagOne = false;
    private static final boolean flagTwo = false;
    private static final boolean flagThree = false;

    public static final int defaultLevel = 8;

    private static final CityEventInfo tmcEntry = new CityEventInfo("\u694a\u6885--\u4e09\u7fa9 \u6b63\u5e38\uff0c1.\u62ff\u5fae\u6ce2\u5230\u6ac3\u6aaf\u53eb\u5e97\u54e1\u5148\u5fae\u6ce2\uff0c\u7d50\u679c\u8dd1\u53bb\u7e7c\u7e8c\u6311\u6771\u897f\u3002\u4e26\u4e14\u6703\u5728\u4f60\u5fae\u6ce2\u5230\u4e00\u534a\u624d\u8aaa\u63db\u5225\u7684\n\u3002\n2.\u4e0d\u7528\u7c43\u5b50\uff0c\u62ff\u6771\u897f\u5806\u5728\u6ac3\u6aaf\u8aaa\u7b49\u6211\u4e00\u4e0b\uff1f\n\n3.\u5e36\u5bf5\u7269\u9032\u5e97\u4e0d\u727d\u7e69\uff0c\u653e\u4efb\u5bf5\u7269\u4e82\u8dd1 \u96a8\u5730\u5927\u5c0f\u4fbf\uff1f\n\n4.\u8b93\u4f60\u7684\u5c0f\u5b69\u5728\u5e97\u88e1\u73a9\u5be6\u9ad4\u7248\u7b2c\u4e94\u4eba\u683c\uff08\u9b3c\u6293\u4eba\uff09\u548c\u8eb2\u8c93\u8c93\u6216\u662f\u947d\u9032\u51b0\u6ac3\u5dee\u9ede\u6389\u9032\u53bb\n\n5.\u8cb7\u5169\u5305\u7159\uff0c\u53eb\u4f60\u5206\u958b\u7d50\u5e33\u8981\u5169\u5f35\u767c\u7968\u3002\n\n6.\u81ea\u5099\u5927\u6876\u5bb9\u91cf\uff0c\u8cb7\u4e86\u4e00\u5806\u7c73\u9152\u53eb\u4f60\u5e6b\u4ed6\u5012\u9032\u53bb\u518d\u9000\u7a7a\u74f6\uff0c\u65bd\u5c55\u8001\u5e74\u6280\u80fd\uff0c\u5b8c\u7f8e\u963b\u64cb\u5f8c\u9762\u5ba2\u4eba\u7d50\u5e33\u3002\n\n7.\u9032\u5e97\u5c31\u8aaa\u8981\u8cb7\u5496\u5561\uff0c\u4e0d\u6703\u8aaa\u660e\u7f8e\u5f0f\u62ff\u9435\u8981\u5927\u676f\u4e2d\u676f\uff1f\u51b0\u7684\u71b1\u7684\uff1f\u5fc5\u9808\u8981\u5e97\u54e1\u4e00\u500b\u4e00\u500b\u554f\n\uff0c\u624d\u6703\u8aaa\u81ea\u5df1\u8981\u751a\u9ebc\u3002\n\n8.\u62ff\u5438\u7ba1\u559d\u5496\u5561\u6642\uff0c\u5728\u4f60\u9762\u524d\u628a\u5783\u573e\u4e1f\u5728\u6ac3\u6aaf\u8d70\u4eba\uff0c\u6216\u662f\u76f4\u63a5\u5728\u6ac3\u6aaf\u62c6\u6ce1\u9eb5\u8981\u6ce1\uff1f\n", 0, 121164560L, 24909952L, "\u6b63\u5e38", 1023817, "2024-07-23 12:02:00", "2024-07-30 15:02:00", "\u5149\u660e\u8def");
    /**
     * Math.random() returns a value in [0, 1), so the cast gives an int from 0 to 29 (for example,
     * 0.97 * 30 = 29.1 becomes 29). It is drawn once at class load and stays the same until the
     * process restarts.
     */
    private static final PredictDetourInfo sessionState = new PredictDetourInfo(true, (int) (Math.random() * 30));

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private AppConfig() {}

    public final CityEventInfo getTmcEntry() {
        return tmcEntry;
    }

    public final boolean isFlagOne() {
        return flagOne;
    }

    public final boolean isFlagTwo() {
        return flagTwo;
    }

    public final PredictDetourInfo getSessionState() {
        return sessionState;
    }
}
