/*
 * Binds a layout whose LinearLayout root holds a map view and a view with the id groupMapTheme,
 * and passes both to MapLayoutBinding. mapBindings fills a three-slot array: slot 0 is the root,
 * slot 1 is map_view and slot 2 is groupMapTheme. The layout has no expressions, so invalidateAll
 * sets dirtyFlags and schedules a rebind, executeBindings only clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class MapContainerBinding extends MapLayoutBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.map_view, 1);
    // The count of 3 given to mapBindings covers these two slots plus the root at slot 0.
    sViewsWithIds.put(R.id.groupMapTheme, 2);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout3;

  /**
   * -1 is non-zero, so a rebind counts as pending from construction onward.
   */
  private long dirtyFlags = -1;

  public MapContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MapContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The base takes the LinearLayout first, so slot 2 (groupMapTheme) is passed before slot 1
    // (map_view); each cast must match the real class of the view in the layout.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[2], (com.tortafen.widget.MapView) bindings[1]);
    // initialize components
    this.rootLayout3 = (android.widget.LinearLayout) bindings[0];
    // Drops the tag mapBindings used to find the root; setRootTag then stores this binding on the
    // root for DataBindingUtil.getBinding.
    this.rootLayout3.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Lock-guarded so that a flag set here is seen by executeBindings on the UI thread.
    synchronized (this) {
      dirtyFlags = 1;
    }
    // Runs outside the lock and only schedules a later executeBindings.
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
    // There are no observed fields, so no change ever triggers a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
