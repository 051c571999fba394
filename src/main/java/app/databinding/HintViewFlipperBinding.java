/*
 * Binds a ConstraintLayout holding a ViewFlipper, a RecyclerView and a hint text view, with no
 * data expressions. The constructor looks the three children up by id and reorders them into the
 * parameter order ViewFlipperListBinding expects. It then schedules one rebind, which only clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.naviking.telemetrics.R;

public class HintViewFlipperBinding extends ViewFlipperListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.viewFlipper, 1);
    sViewsWithIds.put(R.id.recycleView, 2);
    sViewsWithIds.put(R.id.textViewHint, 3);
  }

  private long mDirtyFlags = -1;

  public HintViewFlipperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses four slots: the root at 0, viewFlipper at 1, recycleView at 2 and textViewHint at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HintViewFlipperBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes root, list, hint, flipper, so the slots go in as 0, 2, 3, 1 and not in
    // id-table order.
    super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            , (ViewFlipper) bindings[1]
    );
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
      // Any non-zero value marks a pending rebind, and 0x2 is the only bit this class sets.
      mDirtyFlags = 0x2L;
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
