/*
 * Abstract binding for the speed_section_view layout. It exposes distanceText, limitText,
 * sectionText and speedText, three LinearLayouts named after tunnel title, center and bottom
 * sections, an icon ImageView and a separate speedSectionTunnelLimit TextView. Its two static
 * inflate methods lead to inflateInternal, which inflates the layout and builds the subclass that
 * the data binding mapper registers for it. That subclass supplies the views through the protected
 * constructor, and nothing here reacts to data changes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class SpeedSectionViewBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the class never writes text into it or into any other view.
   */
  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView sectionText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final LinearLayout speedSectionTunnelBottomLay;

  @NonNull
  public final LinearLayout speedSectionTunnelCenterLay;

  @NonNull
  public final ImageView speedSectionTunnelIcon;

  /**
   * A TextView separate from limitText; the two are distinguished only by their position in the
   * constructor.
   */
  @NonNull
  public final TextView speedSectionTunnelLimit;

  @NonNull
  public final LinearLayout speedSectionTunnelTitleLay;

  /**
   * The arguments are positional, with five TextViews and three LinearLayouts, so swapping two of
   * the same type compiles but wires the wrong view to each field.
   */
  protected SpeedSectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView distanceText, TextView limitText, TextView sectionText,
      TextView speedText, LinearLayout speedSectionTunnelBottomLay,
      LinearLayout speedSectionTunnelCenterLay, ImageView speedSectionTunnelIcon,
      TextView speedSectionTunnelLimit, LinearLayout speedSectionTunnelTitleLay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distanceText = distanceText;
    this.limitText = limitText;
    this.sectionText = sectionText;
    this.speedText = speedText;
    this.speedSectionTunnelBottomLay = speedSectionTunnelBottomLay;
    this.speedSectionTunnelCenterLay = speedSectionTunnelCenterLay;
    this.speedSectionTunnelIcon = speedSectionTunnelIcon;
    this.speedSectionTunnelLimit = speedSectionTunnelLimit;
    this.speedSectionTunnelTitleLay = speedSectionTunnelTitleLay;
  }

  @NonNull
  public static SpeedSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component by passing null on to the four-argument overload.
    DataBindingUtil.getDefaultComponent();
    // With attachToRoot false and a parent given, the view gets the parent's layout params without
    // being added to it.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @UiThread
  public static SpeedSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Must be called on the main thread; the result's concrete class is whichever binding is
    // registered for R.layout.speed_section_view.
    return ViewDataBinding.<SpeedSectionViewBinding>inflateInternal(inflater, R.layout.speed_section_view, root, attachToRoot, component);
  }
}
