/*
 * Binds a layout with a ConstraintLayout root and eight views registered by id: a price text, an
 * owner title and value, a payment method title and value, two divider images (diver1 and diver2)
 * and a Group called payOwnerGroup. mapBindings fills nine slots, with the root at 0 and the ids
 * at 1 to 8. The private constructor casts the slots and passes them to
 * PaymentCardConfirmDialogBinding. The layout has no expressions, so dirtyFlags only tracks
 * whether a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class PayOwnerBinding extends PaymentCardConfirmDialogBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textViewPrice, 1);
    // diver1 and diver2 are cast to ImageView in the constructor, so in the layout they must be
    // ImageViews or subclasses of it.
    sViewsWithIds.put(R.id.diver1, 2);
    sViewsWithIds.put(R.id.textViewOwnerTitle, 3);
    sViewsWithIds.put(R.id.textViewOwner, 4);
    sViewsWithIds.put(R.id.diver2, 5);
    sViewsWithIds.put(R.id.textViewPaymentMethodTitle, 6);
    sViewsWithIds.put(R.id.textViewPaymentMethod, 7);
    // payOwnerGroup is a ConstraintLayout Group, a helper that can change the visibility of the
    // views it references together.
    sViewsWithIds.put(R.id.payOwnerGroup, 8);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long dirtyFlags = -1;

  public PayOwnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the root slot plus the eight ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private PayOwnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // Trace of the order: diver1 from slot 2, diver2 from slot 5, the Group from slot 8,
    // textViewOwner from slot 4, its title from slot 3, the payment method value and title from
    // slots 7 and 6, and the price from slot 1 as an AppCompatTextView.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[5], (androidx.constraintlayout.widget.Group) bindings[8], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
    // initialize components
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Removes the layout tag used to find the root; setRootTag then links this binding to the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets 2 here; hasPendingBindings tests only for zero, so any non-zero value marks a pending
      // rebind.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag is the only work, because there are no expressions.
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
    // No observables are registered, so this never requests a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
