/*
 * Holds eight settings rows, two icons, three labels and a MemberViewModel for a settings layout,
 * and leaves setViewModel to a concrete subclass. The constructor stores whatever views the
 * subclass passes and gives the root and local field count to ViewDataBinding. The model enters
 * only through setViewModel, and the subclass decides which views it feeds and when.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.parking.MemberViewModel;
import com.tortafen.widget.SettingsButtonWidget;

public abstract class SettingsBaseBinding2 extends ViewDataBinding {
  /**
   * The numbered rows are stored in argument order, so a subclass fixes which layout view each
   * number refers to.
   */
  public final SettingsButtonWidget settingsItem1;

  public final SettingsButtonWidget settingsItem2;

  public final SettingsButtonWidget settingsItem3;

  public final SettingsButtonWidget settingsItem4;

  public final SettingsButtonWidget settingsItem5;

  public final SettingsButtonWidget settingsItem6;

  public final SettingsButtonWidget settingsItem7;

  public final SettingsButtonWidget settingsItem8;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final TextView labelFirst;

  public final TextView labelSecond;

  public final TextView labelThird;

  /**
   * Protected so a subclass's setViewModel can write it and its executeBindings can read it.
   */
  protected MemberViewModel viewModel;

  protected SettingsBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsButtonWidget settingsItem1, SettingsButtonWidget settingsItem2,
      SettingsButtonWidget settingsItem3, SettingsButtonWidget settingsItem4,
      SettingsButtonWidget settingsItem5, SettingsButtonWidget settingsItem6,
      SettingsButtonWidget settingsItem7, SettingsButtonWidget settingsItem8, ImageView iconFirst,
      ImageView iconSecond, TextView labelFirst, TextView labelSecond, TextView labelThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsItem1 = settingsItem1;
    this.settingsItem2 = settingsItem2;
    this.settingsItem3 = settingsItem3;
    this.settingsItem4 = settingsItem4;
    this.settingsItem5 = settingsItem5;
    this.settingsItem6 = settingsItem6;
    this.settingsItem7 = settingsItem7;
    this.settingsItem8 = settingsItem8;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
  }

  /**
   * The subclass implements this to store the model and bring the views in step with it.
   */
  public abstract void setViewModel(MemberViewModel viewModel);
}
