/*
 * Abstract binding for the route activity layout, exposing its ComposeView, RouteTripPanelLayout
 * and SurfaceView. Its static helpers inflate R.layout.activity_route through the data-binding
 * runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.RouteTripPanelLayout;

public abstract class RouteActivityBinding extends ViewDataBinding {

    public final ComposeView composeView;

    public final RouteTripPanelLayout routeTripPanel;

    public final SurfaceView surfaceView;

    protected RouteActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComposeView composeView
        , RouteTripPanelLayout routeTripPanel
        , SurfaceView surfaceView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.routeTripPanel = routeTripPanel;
        this.surfaceView = surfaceView;
    }


    public static RouteActivityBinding inflate(LayoutInflater inflater) {
        // Uses the app-wide default binding component, which is null when none has been set.
        Object bindingComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, bindingComponent);
    }


    public static RouteActivityBinding inflateInternal(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself. The cast relies on the layout resolving to a subclass of this type.
        return (RouteActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_route, null, false, bindingComponent);
    }
}
