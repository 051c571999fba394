/*
 * Holds the four image views of the speed limit sign (frame, sign, badge and icon) and inflates
 * R.layout.include_speed_limit into a binding of this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class SpeedLimitBinding2 extends ViewDataBinding {

    public final ImageView speedLimitFrame;
    public final ImageView speedLimitSign;
    public final ImageView speedLimitBadge;
    public final ImageView speedLimitIcon;

    protected SpeedLimitBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView speedLimitFrame, ImageView speedLimitSign, ImageView speedLimitBadge
        , ImageView speedLimitIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.speedLimitFrame = speedLimitFrame;
        this.speedLimitSign = speedLimitSign;
        this.speedLimitBadge = speedLimitBadge;
        this.speedLimitIcon = speedLimitIcon;
    }

  /**
   * Three-argument form for callers that need no binding component; it delegates with null.
   */
  public static SpeedLimitBinding2 inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // the default component is looked up but not passed on
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates through ViewDataBinding.inflateInternal. When attachToRoot is false, root only
   * supplies layout parameters and the caller adds the view itself.
   */
  public static SpeedLimitBinding2 inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.include_speed_limit, root, attachToRoot, component);
  }

}
