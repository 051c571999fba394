/*
 * Base binding for the inflate_field_button layout, holding an icon image, a ConstraintLayout root
 * and two text views. Both inflate overloads inflate with no parent and unattached, and return the
 * concrete subclass that ViewDataBinding.inflateInternal builds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class FieldButtonBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  public final TextView summaryText;

  protected FieldButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, ConstraintLayout rootLayout, TextView titleText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.summaryText = summaryText;
  }

  public static FieldButtonBinding inflate(LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FieldButtonBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view to a
    // container itself.
    return (FieldButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.inflate_field_button, null, false, component);
  }
}
