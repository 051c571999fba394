/*
 * Base binding for the layout_parking_payment_processing layout that exposes a progress bar and
 * title and message text views. Both inflate overloads inflate with no parent and unattached, and
 * the overload without a component uses DataBindingUtil's default.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class ParkingPaymentProcessingBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final TextView titleText;

  public final TextView messageText;

  protected ParkingPaymentProcessingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, TextView titleText, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public static ParkingPaymentProcessingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ParkingPaymentProcessingBinding inflate(LayoutInflater inflater,
      Object component) {
    // The cast relies on inflateInternal returning the binding type registered for this layout id.
    return (ParkingPaymentProcessingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_parking_payment_processing, null, false, component);
  }
}
