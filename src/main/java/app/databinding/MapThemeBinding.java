/*
 * Binds a layout with a LinearLayout root, a map_view and a groupMapTheme view, and hands the
 * latter two to MapLayoutBinding. mapBindings returns three slots, with the root at 0 and the two
 * ids at 1 and 2. The private constructor casts the slots, clears the root's layout tag and
 * requests a first rebind. Because there are no expressions, rebinding only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class MapThemeBinding extends MapLayoutBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here decide the indexes read in the private constructor.
    sViewsWithIds.put(R.id.map_view, 1);
    sViewsWithIds.put(R.id.groupMapTheme, 2);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout2;

  /**
   * The initial -1 makes hasPendingBindings true until the first executeBindings.
   */
  private long dirtyFlags = -1;

  public MapThemeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MapThemeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Slot 2 is cast to LinearLayout and slot 1 to MapView, in the order the base constructor
    // declares its parameters.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[2], (com.tortafen.widget.MapView) bindings[1]);
    // initialize components
    this.rootLayout2 = (android.widget.LinearLayout) bindings[0];
    // Removes the tag used to find the root; setRootTag then attaches this binding to the root
    // view.
    this.rootLayout2.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No views have expressions to update, so clearing the flag is all a rebind does.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any non-zero value counts as pending.
      if (dirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observables are registered.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
