/*
 * Fills one transaction-record row from a TransactionRecordItem. mapBindings fills nine slots, 6
 * to 8 by view id and 0 to 5 from binding tags, and the constructor hands them to the parent in
 * its parameter order. setItem stores the item, raises bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings copies five item strings into text views when either
 * bit is set.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.TransactionRecordItem;

public class TransactionRecordItemImpl extends TransactionRecordItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the image and two text views are found by id, and none of them is written during
        // binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageTransactionRecord, 6);
        sViewsWithIds.put(R.id.textView10, 7);
        sViewsWithIds.put(R.id.textViewCarLicenseTitle, 8);
    }

    // 0x1: item changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public TransactionRecordItemImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                     View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private TransactionRecordItemImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 7 becomes titleText, slot 3
        // carLicenseText, slot 8 dateText, slot 1 nameText, slot 4 noteText, slot 2 amountText and
        // slot 5 detailText.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]

                , (android.widget.ImageView) bindings[6]

                , (android.widget.TextView) bindings[7]

                , (android.widget.TextView) bindings[3]

                , (android.widget.TextView) bindings[8]

                , (android.widget.TextView) bindings[1]

                , (android.widget.TextView) bindings[4]

                , (android.widget.TextView) bindings[2]

                , (android.widget.TextView) bindings[5]
        );
        // initialize components
        this.rootLayout.setTag(null);
        // Along with the root's tag, tags are cleared on exactly the five views executeBindings
        // writes.
        this.carLicenseText.setTag(null);
        this.nameText.setTag(null);
        this.noteText.setTag(null);
        this.amountText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setItem(TransactionRecordItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 6, the id setVariable maps to setItem.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setItem during the pass sets new
            // bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTicketNumber = null;
        java.lang.String itemLicenseNumber = null;
        java.lang.String itemTime = null;
        app.parking.TransactionRecordItem item = this.item;
        java.lang.String itemOwner = null;
        java.lang.String itemPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves all five strings null, and each text view is then set to null
                // text.
                if (item != null) {
                    // read item.ticketNumber
                    itemTicketNumber = item.getTicketNumber();
                    // read item.licenseNumber
                    itemLicenseNumber = item.getLicenseNumber();
                    // read item.time
                    itemTime = item.getTime();
                    // read item.owner
                    itemOwner = item.getOwner();
                    // read item.price
                    itemPrice = item.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Which view shows which value is decided here: noteText receives the price,
            // amountText the ticket number and detailText the time, so editing these lines changes
            // what each row position displays.
            TextViewBindingAdapter.setText(this.carLicenseText, itemLicenseNumber);
            TextViewBindingAdapter.setText(this.nameText, itemOwner);
            TextViewBindingAdapter.setText(this.noteText, itemPrice);
            TextViewBindingAdapter.setText(this.amountText, itemTicketNumber);
            TextViewBindingAdapter.setText(this.detailText, itemTime);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Another type under id 6 throws ClassCastException; other ids return false.
        if (6 == variableId) {
            setItem((TransactionRecordItem) variable);
        } else {
            return false;
        }
        return true;
    }
}
