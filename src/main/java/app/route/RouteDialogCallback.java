/*
 * Callback contract through which a route dialog reports its start, page changes, dismissal,
 * button choices, retries and received routes.
 */
package app.route;

import app.navi.route.VehicleType;

public interface RouteDialogCallback {
    void onStart();
    void onPageSelected(int i);
    void onDismiss();
    void onConfirm();
    void onCancel();
    void onRetry();
    void onRouteReceived(VehicleType vehicleType);
}
