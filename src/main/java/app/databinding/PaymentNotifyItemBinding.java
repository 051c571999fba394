/*
 * Abstract binding for the list item layout layout_payment_notify_listitem: a ConstraintLayout
 * root, title and value TextViews, and a nullable PaymentNotificationItem variable. The static
 * inflate methods pass the layout id to inflateInternal, which builds the subclass registered for
 * that layout. That subclass supplies the three views through the protected constructor and
 * implements setItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.parking.PaymentNotificationItem;

import com.tortafen.naviking.telemetrics.R;

public abstract class PaymentNotifyItemBinding extends ViewDataBinding {
  /**
   * Null until setItem stores a value, and it can be set back to null; it is protected so the
   * implementing subclass can keep and read it.
   */
  @Nullable
  protected PaymentNotificationItem item;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Arguments are stored unchanged; titleText and valueText share a type, so swapping them would
   * compile but cross the fields.
   */
  protected PaymentNotifyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  /**
   * The base never reads item; how it reaches titleText and valueText is up to the subclass.
   */
  public abstract void setItem(@Nullable PaymentNotificationItem item);

  @NonNull
  public static PaymentNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes a null component, which means the default binding component.
    DataBindingUtil.getDefaultComponent();
    // With a parent and attachToRoot false, the row gets the parent's layout params but is not
    // added to it.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @UiThread
  public static PaymentNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Must run on the main thread, because it creates views.
    return ViewDataBinding.<PaymentNotifyItemBinding>inflateInternal(inflater, R.layout.layout_payment_notify_listitem, root, attachToRoot, component);
  }
}
