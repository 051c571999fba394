/*
 * Declares callbacks an implementer supplies for confirm, dismiss, route-item selection, refresh,
 * vehicle route changes, start, stop, view mode and visibility.
 */
package app.navi.panel;

import app.navi.route.RoutingDisplayInfo;
import app.navi.route.VehicleType;

import com.tortafen.model.navi.ViewModeEnum;

public interface NaviViewCallbacks {
    void onConfirm();

    void onDismiss();

    /**
     * Passes the item with its index, unlike onItemSelected, which gets the item alone.
     */
    void onIndexedItem(int index, RoutingDisplayInfo rdi);

    void onItemSelected(RoutingDisplayInfo rdi);

    void onRefresh();

    void onRouteChanged(VehicleType vehicleType);

    void onStart();

    void onStop();

    void setViewMode(ViewModeEnum viewType);

    void setVisible(boolean visible);
}
