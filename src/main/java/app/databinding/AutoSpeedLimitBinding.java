/*
 * Binds a fixed speed-limit layout: a LinearLayout root holding a SpeedLimitView and a text view,
 * with no data expressions. The constructor puts the three views into the slots the superclass
 * exposes, then marks the binding dirty. executeBindings only clears that flag, so no view is ever
 * written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.SpeedLimitView;

public class AutoSpeedLimitBinding extends SpeedLimitBinding {
  /**
   * The layout has no included layouts, so mapBindings gets no include table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings returns, and slot 0 is always the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.autoSpeedLimitView, 1);
    sViewsWithIds.put(R.id.autoSpeedText, 2);
  }

  /**
   * Starts with all bits set until invalidateAll narrows it to 0x1. Any non-zero value makes
   * hasPendingBindings true.
   */
  private long mDirtyFlags = -1;

  public AutoSpeedLimitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses three slots: the root at 0, autoSpeedLimitView at 1 and autoSpeedText at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private AutoSpeedLimitBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (SpeedLimitView) bindings[1]
            , (AppCompatTextView) bindings[2]
    );
    // Clears the lookup tag the layout put on the root, and setRootTag then stores this binding on
    // the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return false;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
