/*
 * Maps the navigation layout's root FrameLayout, its SurfaceView and its ComposeView into the base
 * class fields. The layout has no binding expressions, so the dirty flag only records whether the
 * initial pass has run. invalidateAll sets bit 0x1, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class NavigationScreenBinding extends NavigationScreenBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // map_view takes slot 1 and compose_view slot 2, matching the casts in the constructor; slot 0
    // is the root.
    sViewsWithIds.put(R.id.map_view, 1);
    sViewsWithIds.put(R.id.compose_view, 2);
  }

  private final FrameLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public NavigationScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 3 slots cover the root and the two mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NavigationScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
    // Nothing is observed, so the local field count is 0.
    super(bindingComponent, root, 0, (ComposeView) objects[2], (SurfaceView) objects[1]);
    this.mRootLayout = (FrameLayout) objects[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There is nothing to write. Clearing the mask only makes hasPendingBindings return false
      // afterwards.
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
    // No field is ever registered, so no change can reach this method.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
