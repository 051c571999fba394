/*
 * Concrete binding for a layout whose FrameLayout root holds one view with the id composeView. The
 * public constructor asks mapBindings for a two-slot array, with slot 0 for the root and slot 1
 * for composeView, and the private constructor passes slot 1 up to the base class. The layout has
 * no expressions, so dirtyFlags is the only state: invalidateAll raises it and schedules a rebind,
 * and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class ComposeContainerBinding extends ComposeBaseBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must stay below the count of 2 given to mapBindings; slot 0 is taken by the tagged
    // root.
    sViewsWithIds.put(R.id.composeView, 1);
  }

  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  /**
   * Starts as -1, which is non-zero, so the binding reports pending work until the first
   * executeBindings runs.
   */
  private long dirtyFlags = -1;

  public ComposeContainerBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ComposeContainerBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.compose.ui.platform.ComposeView) bindings[1]);
    // initialize components
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag that mapBindings used to find the root; setRootTag then stores this
    // binding on the root view so DataBindingUtil.getBinding can find it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is read and written only under the instance lock, so a call from another thread
    // cannot interleave with executeBindings.
    synchronized (this) {
      dirtyFlags = 1;
    }
    // Runs outside the lock; it only schedules executeBindings for a later frame.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, because 0 is passed as the local field count, so no
    // change can trigger a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
