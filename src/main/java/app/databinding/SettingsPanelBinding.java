/*
 * Adapts a settings-style panel to the detail-screen contract of its superclass. The panel has a
 * back button, title texts, a view flipper, nine setting-row widgets and one field widget. The
 * superclass receives the back button through getVBtnCreditCardPayment and the field widget
 * through getVFieldRemarks. showDetail writes the detail's title and summary pairs into the first
 * six rows and shows or hides the button according to the unpaid state. The seventh to ninth rows
 * and the other views are not touched by this class.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import hc.ActivityParkPayDetailBinding;
import id.ParkPayDetail;
import java.util.List;
import kotlin.Pair;

import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;

public abstract class SettingsPanelBinding extends ActivityParkPayDetailBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final AppCompatTextView headerLabel;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final SettingsButtonWidget firstSettingButton;

  @NonNull
  public final SettingsButtonWidget secondSettingButton;

  @NonNull
  public final SettingsButtonWidget thirdSettingButton;

  @NonNull
  public final SettingsButtonWidget fourthSettingButton;

  @NonNull
  public final SettingsButtonWidget fifthSettingButton;

  @NonNull
  public final FieldWidget fieldWidget;

  @NonNull
  public final SettingsButtonWidget sixthSettingButton;

  @NonNull
  public final SettingsButtonWidget seventhSettingButton;

  @NonNull
  public final SettingsButtonWidget eighthSettingButton;

  @NonNull
  public final SettingsButtonWidget ninthSettingButton;

  /**
   * Subclass-only. The nineteen views are stored as given, each in its own final field.
   */
  protected SettingsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ConstraintLayout rootLayout, Guideline guideline, TextView titleText,
      TextView subtitleText, TextView headerText, TextView footerText,
      AppCompatTextView headerLabel, ViewFlipper viewFlipper,
      SettingsButtonWidget firstSettingButton, SettingsButtonWidget secondSettingButton,
      SettingsButtonWidget thirdSettingButton, SettingsButtonWidget fourthSettingButton,
      SettingsButtonWidget fifthSettingButton, FieldWidget fieldWidget,
      SettingsButtonWidget sixthSettingButton, SettingsButtonWidget seventhSettingButton,
      SettingsButtonWidget eighthSettingButton, SettingsButtonWidget ninthSettingButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.guideline = guideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerText = headerText;
    this.footerText = footerText;
    this.headerLabel = headerLabel;
    this.viewFlipper = viewFlipper;
    this.firstSettingButton = firstSettingButton;
    this.secondSettingButton = secondSettingButton;
    this.thirdSettingButton = thirdSettingButton;
    this.fourthSettingButton = fourthSettingButton;
    this.fifthSettingButton = fifthSettingButton;
    this.fieldWidget = fieldWidget;
    this.sixthSettingButton = sixthSettingButton;
    this.seventhSettingButton = seventhSettingButton;
    this.eighthSettingButton = eighthSettingButton;
    this.ninthSettingButton = ninthSettingButton;
  }

  /** The ParkPay record detail: the pay button and the remarks field. */
  @Override
  public Button getVBtnCreditCardPayment() {
    // Returns the view stored as backButton, so any listener or state set through this getter
    // lands on that button.
    return backButton;
  }

  @Override
  public FieldWidget getVFieldRemarks() {
    // The remarks the superclass asks for come from fieldWidget, which showDetail does not touch.
    return fieldWidget;
  }

  /** The record's rows, one a setting row; the pay button shows only for an unpaid fee. */
  @Override
  protected void showDetail(ParkPayDetail detail) {
    // Only six of the nine row widgets take part, in this order. fieldWidget is not a row here.
    SettingsButtonWidget[] rows = {firstSettingButton, secondSettingButton, thirdSettingButton,
        fourthSettingButton, fifthSettingButton, sixthSettingButton};
    List<Pair<String, String>> values = detail.getRows();
    // The loop stops at whichever is shorter. With four pairs, rows 0 to 3 are filled and rows 4
    // and 5 keep what they showed before. With eight pairs, pairs 6 and 7 are dropped. An empty
    // list changes no row.
    for (int i = 0; i < rows.length && i < values.size(); i++) {
      // getFirst becomes the row title and getSecond its summary.
      rows[i].setTitle(values.get(i).getFirst());
      rows[i].setSummary(values.get(i).getSecond());
    }
    // When the detail is not unpaid, GONE removes the button from layout, not just from view.
    backButton.setVisibility(detail.isUnpaid() ? View.VISIBLE : View.GONE);
  }
}
