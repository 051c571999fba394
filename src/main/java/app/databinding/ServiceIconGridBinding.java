/*
 * Binds a grid of twelve ImageTextView tiles inside a ConstraintLayout, with no data expressions.
 * Each tile is found by id into slots 1 to 12 and handed to ImageTextGridBinding in that
 * constructor's own order, while the root stays here. invalidateAll schedules one pass, whose only
 * effect is to clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.ImageTextView;

public class ServiceIconGridBinding extends ImageTextGridBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Table order sets the slot numbers, from imageTextFuel at 1 to imageTextMore at 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageTextFuel, 1);
    sViewsWithIds.put(R.id.imageTextBattery, 2);
    sViewsWithIds.put(R.id.imageTextParking, 3);
    sViewsWithIds.put(R.id.imageTextFood, 4);
    sViewsWithIds.put(R.id.imageTextPhoto, 5);
    sViewsWithIds.put(R.id.imageTextHotel, 6);
    sViewsWithIds.put(R.id.imageText24, 7);
    sViewsWithIds.put(R.id.imageTextFun, 8);
    sViewsWithIds.put(R.id.imageTextShopping, 9);
    sViewsWithIds.put(R.id.imageTextToilet, 10);
    sViewsWithIds.put(R.id.imageTextTransit, 11);
    sViewsWithIds.put(R.id.imageTextMore, 12);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public ServiceIconGridBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses thirteen slots: the root at 0 plus the twelve tiles.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private ServiceIconGridBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. The first is slot 7, filled
    // from imageText24, and the second is slot 2 from imageTextBattery. Slot 12, from
    // imageTextMore, goes seventh.
    super(bindingComponent, root, 0
            , (ImageTextView) bindings[7]
            , (ImageTextView) bindings[2]
            , (ImageTextView) bindings[4]
            , (ImageTextView) bindings[1]
            , (ImageTextView) bindings[8]
            , (ImageTextView) bindings[6]
            , (ImageTextView) bindings[12]
            , (ImageTextView) bindings[3]
            , (ImageTextView) bindings[5]
            , (ImageTextView) bindings[9]
            , (ImageTextView) bindings[10]
            , (ImageTextView) bindings[11]
    );
    // The root is slot 0 and is not passed up, so only this class holds it.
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * No local fields are observed, so every id returns false.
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
