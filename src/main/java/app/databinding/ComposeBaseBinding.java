/*
 * Exposes a single Compose host view taken from the layout_compose layout, and offers static
 * inflate entry points for it. Each entry point ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_compose, and the data binding library then builds the concrete subclass
 * registered for that layout. That subclass's constructor supplies composeView, so callers can set
 * Compose content on it as soon as inflate returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class ComposeBaseBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and never null; the base keeps no other state.
   */
  @NonNull
  public final ComposeView composeView;

  protected ComposeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ComposeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  public static ComposeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    // Hands a null component to the four-argument overload, which means the default binding
    // component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @UiThread
  public static ComposeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Must run on the main thread, because inflation creates views.
    return ViewDataBinding.<ComposeBaseBinding>inflateInternal(inflater, R.layout.layout_compose, root, attachToRoot, component);
  }

  @NonNull
  public static ComposeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root has no parent layout params until it is added somewhere.
    return ViewDataBinding.<ComposeBaseBinding>inflateInternal(inflater, R.layout.layout_compose, null, false, component);
  }
}
