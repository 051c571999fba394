/*
 * Abstract binding base that fills CarBinding's row accessors from a fixed set of settings views.
 * Subclasses pass every view through the constructor, and some may be null. The overridden getters
 * then return those views. The first setting button serves as both the car row and the car info
 * row, the second as e-mail, the third as credit card, the FieldWidget as help and the switch as
 * payment.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import databinding.CarBinding;

import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public abstract class FieldSettingsBinding extends CarBinding {
  public final Button actionButton;

  public final Guideline guideline;

  /**
   * Holds the binding of an included layout rather than a view; CarLicenseSettingsBinding
   * registers it as contained and re-executes it on each pass.
   */
  public final TitledItemBinding carLicenseLayout;

  public final ScrollView mainScroll;

  public final TextView titleText;

  public final ScrollView secondScroll;

  public final TextView subtitleText;

  public final AppCompatTextView titleView;

  public final AppCompatTextView subtitleView;

  public final ViewFlipper viewFlipper;

  public final SettingsButtonWidget firstSettingButton;

  public final SettingsButtonWidget secondSettingButton;

  public final SettingsButtonWidget thirdSettingButton;

  public final FieldWidget invoiceField;

  public final SettingsSwitchWidget invoiceSwitch;

  protected FieldSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, Guideline guideline, TitledItemBinding carLicenseLayout,
      ScrollView mainScroll, TextView titleText, ScrollView secondScroll, TextView subtitleText,
      AppCompatTextView titleView, AppCompatTextView subtitleView, ViewFlipper viewFlipper,
      SettingsButtonWidget firstSettingButton, SettingsButtonWidget secondSettingButton,
      SettingsButtonWidget thirdSettingButton, FieldWidget invoiceField,
      SettingsSwitchWidget invoiceSwitch) {
    // CarLicenseSettingsBinding passes null for guideline, mainScroll and secondScroll, so code
    // that reads those fields must handle null.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.guideline = guideline;
    this.carLicenseLayout = carLicenseLayout;
    this.mainScroll = mainScroll;
    this.titleText = titleText;
    this.secondScroll = secondScroll;
    this.subtitleText = subtitleText;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.viewFlipper = viewFlipper;
    this.firstSettingButton = firstSettingButton;
    this.secondSettingButton = secondSettingButton;
    this.thirdSettingButton = thirdSettingButton;
    this.invoiceField = invoiceField;
    this.invoiceSwitch = invoiceSwitch;
  }

  /** The ParkPay car screen's rows: the car (opens the car info), e-mail, card and donation code. */
  @Override
  public Button getPrimaryButton() {
    // Returns the action button, which CarLicenseSettingsBinding maps from slot 8.
    return actionButton;
  }

  @Override
  public SettingsSwitchWidget getPaymentSwitch() {
    return invoiceSwitch;
  }

  @Override
  public SettingsButtonWidget getCarRow() {
    return firstSettingButton;
  }

  @Override
  public View getCarInfoRow() {
    // Returns the same widget as getCarRow, typed only as View.
    return firstSettingButton;
  }

  @Override
  public SettingsButtonWidget getEmailRow() {
    return secondSettingButton;
  }

  @Override
  public SettingsButtonWidget getCreditCardRow() {
    return thirdSettingButton;
  }

  @Override
  public FieldWidget getHelpRow() {
    // The help row is the invoice FieldWidget, not a settings button.
    return invoiceField;
  }
}
