/*
 * Gives typed access to a speed text, a camera icon and a distance text in the speed_camera_view
 * layout. It inflates that layout through the data binding library, which returns the concrete
 * subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class SpeedCameraViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView speedText;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final TextView distanceText;

  /**
   * Subclass-only. Each view is stored once in its final field.
   */
  protected SpeedCameraViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView speedText, ImageView cameraIcon, TextView distanceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speedText = speedText;
    this.cameraIcon = cameraIcon;
    this.distanceText = distanceText;
  }

  @NonNull
  public static SpeedCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Behaves like inflateWithBinding with a null binding component.
    DataBindingUtil.getDefaultComponent();
    return inflateWithBinding(inflater, parent, attachToParent, null);
  }

  @NonNull
  public static SpeedCameraViewBinding inflateWithBinding(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The cast holds because the library builds this class's subclass for
    // R.layout.speed_camera_view. parent and attachToParent go to the inflater unchanged.
    return (SpeedCameraViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.speed_camera_view, parent, attachToParent, bindingComponent);
  }
}
