/*
 * Binds one OutstandingPaymentItem to a row with a check box and three text views. setPaymentItem
 * stores the item, sets dirty bit 0x1, notifies property 6 and requests a rebind. On a pass where
 * bit 0x1 or 0x2 is set, executeBindings reads the item's check state and three strings and pushes
 * them into the views. A null item binds as unchecked with null texts.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.OutstandingPaymentItem;

public class CheckableItemBinding extends OutstandingPaymentItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    private long mDirtyFlags = -1L;

    public CheckableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There is no id table: all five slots are bound views, and the constructor clears their
        // tags once they are located.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private CheckableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.checkBox.setTag(null);
        this.itemLayout.setTag(null);
        this.titleText.setTag(null);
        this.amountText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                // 0x2 marks a full refresh; together with 0x1 from setPaymentItem it forms the 0x3
                // mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setPaymentItem(OutstandingPaymentItem PaymentItem) {
        this.paymentItem = PaymentItem;
        // Set under the same lock that executeBindings uses to read and clear the flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 6 is the same id that setVariable accepts for the item.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String parkPayItemDateZhTw = null;
        boolean paymentItemIsChecked = false;
        java.lang.String parkPayItemString = null;
        java.lang.String parkPayItemLann = null;
        // Read once into a local, so all four values come from one item even if the field is
        // replaced during the pass.
        OutstandingPaymentItem PaymentItem = paymentItem;

        if ((dirtyFlags & 0x3L) != 0) {
                if (PaymentItem != null) {
                    // read PaymentItem.paymentDate
                    parkPayItemDateZhTw = PaymentItem.getPaymentDate();
                    // read PaymentItem.isChecked()
                    paymentItemIsChecked = PaymentItem.isChecked();
                    // read PaymentItem.parkingDate
                    parkPayItemString = PaymentItem.getParkingDate();
                    // read PaymentItem.price
                    parkPayItemLann = PaymentItem.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Mapping as written: titleText shows parkingDate, amountText shows paymentDate and
            // dateText shows price.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, paymentItemIsChecked);
            TextViewBindingAdapter.setText(this.titleText, parkPayItemString);
            TextViewBindingAdapter.setText(this.amountText, parkPayItemDateZhTw);
            TextViewBindingAdapter.setText(this.dateText, parkPayItemLann);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 6 is cast to OutstandingPaymentItem, so a value of another type throws
        // ClassCastException.
        if (6 == variableId) {
            setPaymentItem((OutstandingPaymentItem) variable);
        } else {
            return false;
        }
        return true;
    }
}
