/*
 * Base binding for the layout_auto_road layout: it holds a LinearLayoutCompat root, an image and
 * two text views as public final fields. Its static inflate overloads pass that layout id to
 * ViewDataBinding.inflateInternal, which builds the concrete subclass, and return the result cast
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class AutoRoadBinding extends ViewDataBinding {
  public final LinearLayoutCompat rootLayout;

  public final ImageView topImage;

  public final TextView mainField;

  public final TextView unitField;

  protected AutoRoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout, ImageView topImage, TextView mainField, TextView unitField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.topImage = topImage;
    this.mainField = mainField;
    this.unitField = unitField;
  }

  /**
   * Passes the parent and the attach flag through unchanged and supplies null as the binding
   * component.
   */
  public static AutoRoadBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    androidx.databinding.DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  public static AutoRoadBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (AutoRoadBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_auto_road, root, attachToRoot, component);
  }
}
