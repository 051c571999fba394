/*
 * Declares the view fields and the view-model slot of a license-screen binding, and leaves
 * setViewModel to the concrete subclass that maps the layout. The constructor only passes the root
 * and local field count to ViewDataBinding and stores the views it is given. Which fields actually
 * hold a view depends on the subclass: LicenseScreenBinding passes null for midGuideline and
 * logoImage.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.parking.ParkingBillViewModel;
import com.tortafen.widget.SettingsButtonWidget;

public abstract class LicenseScreenBaseBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor. A field can be null when the
   * subclass's layout has no matching view.
   */
  public final Button confirmButton;

  public final Guideline midGuideline;

  public final ImageView logoImage;

  public final ImageView spareImage;

  public final SettingsButtonWidget settingsItemFirst;

  public final SettingsButtonWidget settingsItemSecond;

  public final SettingsButtonWidget settingsItemThird;

  public final SettingsButtonWidget settingsItemFourth;

  public final TextView licenseTitleText;

  public final TextView licenseDetailText;

  public final TextView detailTitleText;

  public final TextView detailSubtitleText;

  public final TextView noteText;

  public final TextView titleText;

  public final TextView footerText;

  /**
   * Written by the subclass's setViewModel and read in its executeBindings. It is protected so the
   * concrete binding can reach it.
   */
  protected ParkingBillViewModel mViewModel;

  protected LicenseScreenBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Guideline midGuideline, ImageView logoImage, ImageView spareImage,
      SettingsButtonWidget settingsItemFirst, SettingsButtonWidget settingsItemSecond,
      SettingsButtonWidget settingsItemThird, SettingsButtonWidget settingsItemFourth,
      TextView licenseTitleText, TextView licenseDetailText, TextView detailTitleText,
      TextView detailSubtitleText, TextView noteText, TextView titleText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.midGuideline = midGuideline;
    this.logoImage = logoImage;
    this.spareImage = spareImage;
    this.settingsItemFirst = settingsItemFirst;
    this.settingsItemSecond = settingsItemSecond;
    this.settingsItemThird = settingsItemThird;
    this.settingsItemFourth = settingsItemFourth;
    this.licenseTitleText = licenseTitleText;
    this.licenseDetailText = licenseDetailText;
    this.detailTitleText = detailTitleText;
    this.detailSubtitleText = detailSubtitleText;
    this.noteText = noteText;
    this.titleText = titleText;
    this.footerText = footerText;
  }

  /**
   * The implementation in LicenseScreenBinding stores the model and schedules a rebind; it does
   * not update views right away.
   */
  public abstract void setViewModel(ParkingBillViewModel viewModel);
}
