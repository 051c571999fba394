/*
 * Adapts a row layout's views to the row contract its superclass defines. The three getters hand
 * the superclass the row root, the report image and the action button. showItem copies a view
 * model's strings into the five text views and the button. The subclass fills the nine final
 * fields once, from the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.ItemParkPayBinding;
import viewmodel.ParkPayItemViewModel;

public abstract class ImageReportBinding extends ItemParkPayBinding {
  @NonNull
  public final Button reportButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView reportImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView hintView;

  /**
   * Subclass-only. Each view is stored once in its final field.
   */
  protected ImageReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button reportButton, ImageView iconImage, ImageView reportImage, ConstraintLayout rootLayout,
      TextView titleView, TextView messageView, TextView summaryView, TextView valueView,
      TextView hintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reportButton = reportButton;
    this.iconImage = iconImage;
    this.reportImage = reportImage;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.messageView = messageView;
    this.summaryView = summaryView;
    this.valueView = valueView;
    this.hintView = hintView;
  }

  /** The ParkPay row: the whole row, the report icon, and the button (a tax id or paying). */
  @Override
  public View getItemLayout() {
    return rootLayout;
  }

  @Override
  public View getReportButton() {
    return reportImage;
  }

  @Override
  public Button getActionButton() {
    return reportButton;
  }

  @Override
  protected void showItem(ParkPayItemViewModel viewModel) {
    titleView.setText(viewModel.getTitle());
    messageView.setText(viewModel.getTime());
    summaryView.setText(viewModel.getState());
    valueView.setText(viewModel.getAmount());
    hintView.setText(viewModel.getPlate());
    reportButton.setText(viewModel.getActionText());
    reportButton.setVisibility(viewModel.getActionText() == null ? View.GONE : View.VISIBLE);
  }
}
