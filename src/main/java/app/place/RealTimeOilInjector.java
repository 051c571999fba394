/*
 * Declares one injection method that takes a UIInfoRealTimeOilActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UIInfoRealTimeOilActivity;

public interface RealTimeOilInjector {
    void injectRealTimeOil(UIInfoRealTimeOilActivity pInfoRealTimeOilActivity);
}
