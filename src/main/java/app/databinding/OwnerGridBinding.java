/*
 * Holds the icon and label of one owner grid cell and creates the binding from
 * R.layout.layout_owner_grid_view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class OwnerGridBinding extends ViewDataBinding {

    public final ImageView gridIcon;
    public final TextView gridText;

    protected OwnerGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView gridIcon, TextView gridText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridIcon = gridIcon;
        this.gridText = gridText;
    }

  /**
   * Delegates to the two-argument inflate with a null component.
   */
  public static OwnerGridBinding inflate(LayoutInflater inflater) {
    // the default component is looked up but not passed on
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Always inflates without a parent and without attaching, so the caller must add the returned
   * root to a container itself.
   */
  public static OwnerGridBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_owner_grid_view, null, false, component);
  }

}
