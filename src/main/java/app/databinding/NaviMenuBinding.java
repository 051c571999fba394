/*
 * Abstract binding for the layout_navi_menu3 layout. It exposes the layout's RecyclerView and
 * offers static inflate helpers that build the binding through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.naviking.telemetrics.R;

public abstract class NaviMenuBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected NaviMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Shortcut that inflates with a null DataBindingComponent.
   */
  @NonNull
  public static NaviMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static NaviMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the binding class registered for this layout, and the cast assumes
    // it is a NaviMenuBinding. With attachToRoot true, the inflated view is added to root.
    return (NaviMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_navi_menu3, root, attachToRoot, component);
  }
}
