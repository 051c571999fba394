/*
 * Maps the route mid-point layout's views into the base class fields and sets no view content,
 * since the layout has no binding expressions. Each id in sViewsWithIds gets a slot, mapBindings
 * fills the slot array from the root, and the constructor casts each slot into its field. After
 * that, invalidateAll sets bit 0x1 once and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public class RouteMidPointBinding extends RouteMidPointBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is the root ConstraintLayout, and slots 1 to 14 hold the views listed below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textView12, 1);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_set_start, 2);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.imageViewDiv2, 3);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textAddMin, 4);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_set_mid, 5);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_del_mid, 6);
    // This barrier id comes from the Material library's R class rather than the app's, so the slot
    // is keyed by that library's resource id.
    sViewsWithIds.put(com.google.android.material.R.id.barrier, 7);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.imageViewDiv1, 8);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textView8, 9);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_set_dest, 10);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_exchange, 11);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_add_mid, 12);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.groupButtonForAddMidPoint, 13);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.groupButtonForInputMidPoint, 14);
  }

  private final ConstraintLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public RouteMidPointBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 15 slots cover the root at 0 and the ids at 1 to 14.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private RouteMidPointBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
    // Slot order and field order differ. For example, slot 12 (btn_add_mid) becomes addMidButton,
    // slot 2 (btn_set_start) becomes setStartButton, and slot 1 (textView12) becomes routeLabel.
    // Editing either the id table or this call needs the other kept in step.
    super(bindingComponent, root, 0, (Barrier) objects[7], (Button) objects[12], (Button) objects[6], (Button) objects[11], (Button) objects[10], (Button) objects[5], (Button) objects[2], (Group) objects[13], (Group) objects[14], (ImageView) objects[8], (ImageView) objects[3], (TextView) objects[4], (TextView) objects[1], (TextView) objects[9]);
    this.mRootLayout = (ConstraintLayout) objects[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only clears the flag, so hasPendingBindings turns false after the first pass.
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
