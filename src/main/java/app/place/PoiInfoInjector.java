/*
 * Declares one injection method that takes a UIInfoPOIInfo instance.
 */
package app.place;

import com.tortafen.ui.info.UIInfoPOIInfo;

public interface PoiInfoInjector {
    void injectPoiInfo(UIInfoPOIInfo pPoiInfoFragment);
}
