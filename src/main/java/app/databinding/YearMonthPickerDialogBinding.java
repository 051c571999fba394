/*
 * Resolves the picker dialog layout: a ConstraintLayout holding year and month NumberPickers and a
 * text view, with no data expressions. Views are found by id and reordered into the superclass's
 * parameter order, and the root is kept here. Each rebind pass only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class YearMonthPickerDialogBinding extends YearMonthPickerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pickerYear, 1);
    sViewsWithIds.put(R.id.textView5, 2);
    sViewsWithIds.put(R.id.pickerMonth, 3);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public YearMonthPickerDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses four slots: the root at 0, pickerYear at 1, textView5 at 2 and pickerMonth at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private YearMonthPickerDialogBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass takes month, year, text, so the month picker comes from slot 3 and the year
    // picker from slot 1. Swapping these two arguments would swap the two public picker fields.
    super(bindingComponent, root, 0
            , (NumberPicker) bindings[3]
            , (NumberPicker) bindings[1]
            , (TextView) bindings[2]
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
      // 0x1 just marks a pass as owed; hasPendingBindings reports true until executeBindings
      // resets it.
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
