/*
 * Holds the map SurfaceView and the binding of an included simulate layout, of type
 * RouteMidPointBaseBinding, both passed in by a concrete subclass's constructor.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimulateMapBinding extends ViewDataBinding {

    public final RouteMidPointBaseBinding simulateLayout;
  
    public final SurfaceView mapView;

    protected SimulateMapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RouteMidPointBaseBinding simulateLayout, SurfaceView mapView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.simulateLayout = simulateLayout;
        this.mapView = mapView;
    }

}
