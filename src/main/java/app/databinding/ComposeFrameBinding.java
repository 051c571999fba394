/*
 * Wraps a FrameLayout root that hosts one ComposeView. The ComposeView goes to the superclass and
 * the frame is kept here. The layout has no data expressions, so the dirty flag only records that
 * a rebind pass is still owed, and executeBindings writes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ComposeFrameBinding extends ComposeHostBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.compose_view, 1);
  }

  /**
   * Comes from slot 0 and is kept here because the superclass only exposes composeView.
   */
  @NonNull
  private final FrameLayout rootFrame;

  private long mDirtyFlags = -1;

  public ComposeFrameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses two slots: the root frame at 0 and compose_view at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ComposeFrameBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
            , (ComposeView) bindings[1]
    );
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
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

  /**
   * The superclass gets zero local fields, so nothing is observed, each id yields false and no
   * rebind is triggered.
   */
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
