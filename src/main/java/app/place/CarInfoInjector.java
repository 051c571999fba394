/*
 * Declares one injection method that takes a UICarInfoActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UICarInfoActivity;

public interface CarInfoInjector {
    void injectCarInfo(UICarInfoActivity pCarInfoFragment);
}
