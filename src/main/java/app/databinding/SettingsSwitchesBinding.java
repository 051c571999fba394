/*
 * Abstract binding base exposing one settings button and three settings switches as public final
 * fields. It adds no binding logic of its own: the constructor passes the root and field count to
 * ViewDataBinding and then stores the four widgets.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public abstract class SettingsSwitchesBinding extends ViewDataBinding {
  public final SettingsButtonWidget firstSettingButton;

  public final SettingsSwitchWidget firstSwitch;

  public final SettingsSwitchWidget secondSwitch;

  public final SettingsSwitchWidget thirdSwitch;

  protected SettingsSwitchesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsButtonWidget firstSettingButton, SettingsSwitchWidget firstSwitch,
      SettingsSwitchWidget secondSwitch, SettingsSwitchWidget thirdSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSettingButton = firstSettingButton;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
  }
}
