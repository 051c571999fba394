/*
 * Declares typed access to the views of the setting-switch widget layout: three icons, a root, a
 * switch and two texts. It also inflates that layout. The static methods go through the data
 * binding library, which builds the concrete subclass. The caller decides whether the inflated
 * root is attached to the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class SettingSwitchWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Switch settingSwitch;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView summaryText;

  /**
   * Subclass-only. Each view is stored once in its final field.
   */
  protected SettingSwitchWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView centerIcon, ImageView rightIcon, ConstraintLayout rootLayout,
      Switch settingSwitch, TextView titleText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.rootLayout = rootLayout;
    this.settingSwitch = settingSwitch;
    this.titleText = titleText;
    this.summaryText = summaryText;
  }

  /**
   * Behaves like inflateWithBinding with a null binding component. With attachToParent false, a
   * non-null parent is used only to build the root's layout parameters.
   */
  @NonNull
  public static SettingSwitchWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithBinding(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static SettingSwitchWidgetBinding inflateWithBinding(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The cast holds because the library builds this class's subclass for
    // R.layout.inflate_setting_switch_widget. parent and attachToParent go to the inflater
    // unchanged.
    return (SettingSwitchWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.inflate_setting_switch_widget, parent, attachToParent, bindingComponent);
  }
}
