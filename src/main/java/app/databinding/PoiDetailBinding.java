/*
 * Abstract binding for a point-of-interest detail layout: one divider image, seven text views and
 * one bindable SubscriptionViewModel. Subclasses find the views, pass them in the constructor's
 * parameter order and implement setPoiDetail.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.booking.SubscriptionViewModel;

public abstract class PoiDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lineDivider;

  @NonNull
  public final TextView appText;

  @NonNull
  public final TextView commodityText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView descriptionUrlText;

  @NonNull
  public final TextView tariffText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView webText;

  /**
   * Held for subclasses and set through setPoiDetail, whose parameter allows null.
   */
  @Bindable
  protected SubscriptionViewModel mPoiDetail;

  /**
   * Stores each view unchanged. The parameter order, not the layout, decides which field receives
   * which view.
   */
  protected PoiDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView lineDivider, TextView appText, TextView commodityText, TextView descriptionText,
      TextView descriptionUrlText, TextView tariffText, TextView titleText, TextView webText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineDivider = lineDivider;
    this.appText = appText;
    this.commodityText = commodityText;
    this.descriptionText = descriptionText;
    this.descriptionUrlText = descriptionUrlText;
    this.tariffText = tariffText;
    this.titleText = titleText;
    this.webText = webText;
  }

  public abstract void setPoiDetail(@Nullable SubscriptionViewModel PoiDetail);
}
