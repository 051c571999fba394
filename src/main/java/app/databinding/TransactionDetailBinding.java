/*
 * Fills the transaction detail form from a PaymentHistoryViewModel. Three text views (priceText,
 * plateNumberText, ownerNameText) receive text, and four items (ticketNumberItem, cardInfoItem,
 * entryTimeItem, remarkItem) receive summaries. setTransactionNote, or setVariable with id 6,
 * stores the model and schedules a pass. executeBindings then reads and clears the dirty flags
 * under the lock and copies the model's strings into those seven views, or null into each of them
 * when no model is set.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.parking.PaymentHistoryViewModel;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;

/**
 * Binds a PaymentHistoryViewModel to the transaction form. Dirty bit 1 is set by setTransactionNote and bit
 * 2 by invalidateAll. Either bit causes a full rebind.
 */
public class TransactionDetailBinding extends SettingsFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        sIncludes = null;

        // Only ids for slots 8 to 12 are listed. Slots 1 to 7 are the views whose tags the
        // constructor clears, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline3, 8);
        sViewsWithIds.put(R.id.widgetTransactionOwner, 9);
        sViewsWithIds.put(R.id.textNoteTitle, 10);
        sViewsWithIds.put(R.id.textNoteLicenseTitle, 11);
        sViewsWithIds.put(R.id.textNoteTicketTitle, 12);
    }

    public TransactionDetailBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 for the root, 1 to 7 for the bound views and 8 to 12 for the ids
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TransactionDetailBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (Guideline) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (AppCompatTextView) bindings[1]
                , (SettingsButtonWidget) bindings[2]
                , (FieldWidget) bindings[9]
                , (SettingsButtonWidget) bindings[5]
                , (SettingsButtonWidget) bindings[3]
                , (SettingsButtonWidget) bindings[4]
        );
        // Overwritten by invalidateAll to 2, so the first pass takes the binding branch in
        // executeBindings even before any model is set.
        this.mDirtyFlags = -1L;
        // Each bound view's tag is cleared once mapBindings has located it; setRootTag then
        // attaches this binding to the root view.
        this.constraintLayout.setTag(null);
        this.priceText.setTag(null);
        this.plateNumberText.setTag(null);
        this.ownerNameText.setTag(null);
        this.ticketNumberItem.setTag(null);
        this.cardInfoItem.setTag(null);
        this.entryTimeItem.setTag(null);
        this.remarkItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTransactionNote(@Nullable PaymentHistoryViewModel model) {
        // The field is written outside the lock. The dirty bit set next makes the pending pass
        // read whatever model is current when it runs.
        this.mTransactionNote = model;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // property id of the bound view model
        notifyPropertyChanged(6);
        // Schedules executeBindings. Calling the superclass version is equivalent here, since this
        // class does not override requestRebind.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String price;
        long dirtyFlags = 0;
        String plateNumber = null;
        String entryTime = null;
        String remark = null;
        String ticketNumber = null;
        String cardInfo = null;
        String ownerName = null;
        // Copying and clearing under one lock means a setTransactionNote that lands during this
        // pass sets its bit again and gets a pass of its own.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PaymentHistoryViewModel paymentHistoryViewModel = this.mTransactionNote;
        // Mask 3 covers value 1 from setTransactionNote and value 2 from invalidateAll. For
        // example, with flags 2 and a null model, every local stays null.
        if ((dirtyFlags & 3L) != 0 && paymentHistoryViewModel != null) {
            plateNumber = paymentHistoryViewModel.getPlateNumber();
            entryTime = paymentHistoryViewModel.getEntryTime();
            price = paymentHistoryViewModel.getPrice();
            remark = paymentHistoryViewModel.getRemark();
            ticketNumber = paymentHistoryViewModel.getTicketNumber();
            cardInfo = paymentHistoryViewModel.getCardInfo();
            ownerName = paymentHistoryViewModel.getOwnerName();
        } else {
            // price has no initializer, so this branch gives it null; the other locals already
            // start as null.
            price = null;
        }
        // A null model still reaches these calls, so every one of the seven views is handed null.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.priceText, price);
            TextViewBindingAdapter.setText(this.plateNumberText, plateNumber);
            TextViewBindingAdapter.setText(this.ownerNameText, ownerName);
            this.ticketNumberItem.setSummary(ticketNumber);
            this.cardInfoItem.setSummary(cardInfo);
            this.entryTimeItem.setSummary(entryTime);
            this.remarkItem.setSummary(remark);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than OR-ing it in, so any pending value 1 is replaced; the mask in
            // executeBindings accepts either.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int propertyId) {
        // No observable fields are registered, so this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 6 is the same id setTransactionNote passes to notifyPropertyChanged. A value of another
        // type throws ClassCastException at the cast, null passes through, and any other id
        // returns false.
        if (6 == variableId) {
            setTransactionNote((PaymentHistoryViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
