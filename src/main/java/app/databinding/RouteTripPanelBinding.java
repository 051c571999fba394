/*
 * Maps the trip-panel layout's root FrameLayout, a RouteTripPanelLayout, a SurfaceView and a
 * ComposeView into the RouteActivityBinding base. The layout has no expressions, so the binding
 * keeps only one dirty bit: invalidateAll sets it from the constructor, and executeBindings clears
 * it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.RouteTripPanelLayout;

public class RouteTripPanelBinding extends RouteActivityBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // imageViewTripPanel takes slot 1 and is cast to RouteTripPanelLayout, map_view takes slot 2
    // and compose_view slot 3; slot 0 is the root.
    sViewsWithIds.put(R.id.imageViewTripPanel, 1);
    sViewsWithIds.put(R.id.map_view, 2);
    sViewsWithIds.put(R.id.compose_view, 3);
  }

  private final FrameLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public RouteTripPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 4 slots cover indices 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RouteTripPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
    // The local field count is 0 because nothing is observed. The base constructor receives the
    // compose view, the panel and the surface, in that order.
    super(bindingComponent, root, 0, (ComposeView) objects[3], (RouteTripPanelLayout) objects[1], (SurfaceView) objects[2]);
    this.mRootLayout = (FrameLayout) objects[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No view is written; clearing the flag is all a pass does.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
