/*
 * Resolves a ConstraintLayout dialog into its title text and its close and info buttons, with no
 * data expressions. The constructor maps each id to a slot, passes the three views in the
 * superclass's order and keeps the root here. A rebind pass only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ServiceAresDialogBinding extends ServiceAresBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textView, 1);
    sViewsWithIds.put(R.id.btnServiceAresClose, 2);
    sViewsWithIds.put(R.id.btnServiceAresInfo, 3);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public ServiceAresDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses four slots: the root at 0, textView at 1, btnServiceAresClose at 2 and
    // btnServiceAresInfo at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ServiceAresDialogBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes close, info, title, so the slots go in as 2, 3, 1.
    super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (Button) bindings[3]
            , (TextView) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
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
      // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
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
