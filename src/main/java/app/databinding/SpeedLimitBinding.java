/*
 * Abstract binding exposing a LinearLayout root, a SpeedLimitView and a speed text view. A
 * subclass finds these views and passes them in this order, root first, and the root is a public
 * field here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.SpeedLimitView;

public abstract class SpeedLimitBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SpeedLimitView speedLimitView;

  @NonNull
  public final AppCompatTextView speedText;

  protected SpeedLimitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, SpeedLimitView speedLimitView, AppCompatTextView speedText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.speedLimitView = speedLimitView;
    this.speedText = speedText;
  }
}
