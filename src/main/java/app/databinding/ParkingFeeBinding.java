/*
 * Binds a layout with a LinearLayout root and six views registered by id: a TextView bar, a
 * RelativeLayout and TextView for the city row, the same pair for the license plate row, and a
 * RelativeLayout with the id layout_parking_fee_query. mapBindings returns seven slots, with the
 * root at 0 and the ids at 1 to 6. The private constructor casts them and passes them to
 * RelativeRowsBinding. No expressions exist, so binding only tracks a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class ParkingFeeBinding extends RelativeRowsBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bar, 1);
    sViewsWithIds.put(R.id.layout_city, 2);
    sViewsWithIds.put(R.id.text_city, 3);
    sViewsWithIds.put(R.id.layout_license_plate, 4);
    sViewsWithIds.put(R.id.text_license_plate, 5);
    // The slot numbers run from 1 to 6 with no gaps, matching the count of 7 passed to
    // mapBindings.
    sViewsWithIds.put(R.id.layout_parking_fee_query, 6);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  /**
   * Non-zero from the start, so bindings report pending work until executeBindings has run once.
   */
  private long dirtyFlags = -1;

  public ParkingFeeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ParkingFeeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Trace of the argument order: bar comes from slot 1, then the RelativeLayout slots 2, 4 and 6
    // (layout_city, layout_license_plate, layout_parking_fee_query), then the TextView slots 3 and
    // 5 (text_city, text_license_plate).
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.RelativeLayout) bindings[2], (android.widget.RelativeLayout) bindings[4], (android.widget.RelativeLayout) bindings[6], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[5]);
    // initialize components
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag mapBindings read; setRootTag then records this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    // Only schedules executeBindings, which just zeroes the flag.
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
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this always returns false.
    return false;
  }
}
