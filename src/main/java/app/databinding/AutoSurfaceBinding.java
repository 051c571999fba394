/*
 * Gives code typed, final references to the views of the layout_auto_surface layout, including its
 * surface, connection, navigation, warning, camera and bottom-row views. A concrete subclass fills
 * all sixteen fields once, from its constructor. The static inflate methods are the entry point:
 * they inflate the layout through the data binding library and return that subclass. Callers then
 * reach the views through the fields instead of looking them up by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.car.navigation.car.NavigationViewForAuto;
import com.tortafen.car.navigation.car.overlay.AutoRoadNameAndroidView;
import com.tortafen.car.navigation.car.overlay.AutoTopAndroidView;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.camera.SectionCameraTunnelView;
import com.tortafen.widget.camera.SectionCameraView;
import com.tortafen.widget.camera.SpeedCameraView;
import com.tortafen.widget.navi.HsrView;
import com.tortafen.widget.speedcam.AutoCarSpeedRenderView;

public abstract class AutoSurfaceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout bottomInfoLayout;

  @NonNull
  public final ConstraintLayout bottomRowLayout;

  @NonNull
  public final FrameLayout connectionLayer;

  @NonNull
  public final HsrView hsrView;

  @NonNull
  public final NavigationViewForAuto navigationLayout;

  @NonNull
  public final FrameLayout surfaceLayer;

  @NonNull
  public final AutoTopAndroidView topAndroidView;

  @NonNull
  public final LinearLayout warningLayout;

  @NonNull
  public final AutoRoadNameAndroidView roadNameView;

  @NonNull
  public final AutoCarSpeedRenderView speedLimitView;

  @NonNull
  public final TextView connectingHint;

  @NonNull
  public final SectionCameraView sectionCameraView;

  @NonNull
  public final SectionCameraTunnelView sectionTunnelCameraView;

  @NonNull
  public final SpeedCameraView speedCameraView;

  @NonNull
  public final SurfaceView surfaceView;

  protected AutoSurfaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout bottomInfoLayout, ConstraintLayout bottomRowLayout,
      FrameLayout connectionLayer, HsrView hsrView, NavigationViewForAuto navigationLayout,
      FrameLayout surfaceLayer, AutoTopAndroidView topAndroidView, LinearLayout warningLayout,
      AutoRoadNameAndroidView roadNameView, AutoCarSpeedRenderView speedLimitView,
      TextView connectingHint, SectionCameraView sectionCameraView,
      SectionCameraTunnelView sectionTunnelCameraView, SpeedCameraView speedCameraView,
      SurfaceView surfaceView) {
    // _localFieldCount is the number of observed fields the base class tracks. The subclass passes
    // 0 because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bottomInfoLayout = bottomInfoLayout;
    this.bottomRowLayout = bottomRowLayout;
    this.connectionLayer = connectionLayer;
    this.hsrView = hsrView;
    this.navigationLayout = navigationLayout;
    this.surfaceLayer = surfaceLayer;
    this.topAndroidView = topAndroidView;
    this.warningLayout = warningLayout;
    this.roadNameView = roadNameView;
    this.speedLimitView = speedLimitView;
    this.connectingHint = connectingHint;
    this.sectionCameraView = sectionCameraView;
    this.sectionTunnelCameraView = sectionTunnelCameraView;
    this.speedCameraView = speedCameraView;
    this.surfaceView = surfaceView;
  }

  /**
   * Inflates with a null parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself. Layout_ attributes on the root are not resolved against any parent during
   * inflation.
   */
  @NonNull
  public static AutoSurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflateWithBinding(inflater, null);
  }

  @NonNull
  public static AutoSurfaceBinding inflateWithBinding(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The cast works because the data binding library creates the binding class registered for
    // R.layout.layout_auto_surface. A layout id with a different binding class would make this
    // cast throw ClassCastException.
    return (AutoSurfaceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_auto_surface, null, false, bindingComponent);
  }
}
