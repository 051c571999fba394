/*
 * Exposes a route screen's Compose host view, trip panel layout and map surface as public final
 * fields, set once by a subclass through the protected constructor in the order given.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RoutePanelBinding extends ViewDataBinding {

    public final androidx.compose.ui.platform.ComposeView composeView;

    public final com.tortafen.widget.RouteTripPanelLayout tripPanel;

    public final android.view.SurfaceView mapView;

    protected RoutePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.compose.ui.platform.ComposeView composeView,
            com.tortafen.widget.RouteTripPanelLayout tripPanel,
            android.view.SurfaceView mapView
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.tripPanel = tripPanel;
        this.mapView = mapView;
    }
}
