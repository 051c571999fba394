/*
 * Abstract binding exposing a title text and two buttons, close and info. A subclass finds the
 * views and passes them in the constructor's order, close button first.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ServiceAresBinding extends ViewDataBinding {
  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final TextView titleText;

  protected ServiceAresBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeButton, Button infoButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.infoButton = infoButton;
    this.titleText = titleText;
  }
}
