/*
 * Holds the Compose host and the map SurfaceView of the navigation layout, and creates the binding
 * by inflating that layout through data binding. The one-argument inflate supplies the default
 * component and hands off to the two-argument form. That form inflates
 * ui_compose_navigation_screen without a parent and returns the binding data binding created for
 * the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class NavigationScreenBaseBinding extends ViewDataBinding {
  public final ComposeView composeView;

  public final SurfaceView mapView;

  protected NavigationScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, SurfaceView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.mapView = mapView;
  }

  public static NavigationScreenBaseBinding inflate(LayoutInflater inflater) {
    // the default component is looked up and passed on
    Object component = DataBindingUtil.getDefaultComponent();
    // The default component reaches inflateInternal.
    return inflate(inflater, component);
  }

  public static NavigationScreenBaseBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attach set to false means the caller adds the returned root to a
    // hierarchy itself. The cast relies on the layout's binding class extending this one.
    return (NavigationScreenBaseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ui_compose_navigation_screen, null, false, component);
  }
}
