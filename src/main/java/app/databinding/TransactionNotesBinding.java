/*
 * Fills a form with text taken from one PaymentHistoryViewModel. setTransactionNote, or
 * setVariable with id 6, stores the view model, sets a dirty bit and requests a rebind.
 * executeBindings then reads seven string getters and writes them to three text views and to the
 * summaries of four settings buttons. Nothing is observed, so later changes inside the view model
 * reach the views only after the setter or invalidateAll runs again.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TransactionNotesBinding extends SettingsFormBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
INCLUDES = null;
VIEW_IDS = new SparseIntArray();
// Slots 8 to 12 are found by id; slots 1 to 7 are the seven views that executeBindings writes, and
// slot 0 is the root.
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.constraintLayout, 8);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.widgetTransactionOwner, 9);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.textNoteTitle, 10);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.textNoteLicenseTitle, 11);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.textNoteTicketTitle, 12);
}
// views
@NonNull
private final android.widget.ScrollView mboundView0;

public TransactionNotesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
}
private TransactionNotesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
// Arguments follow the superclass parameter order, so priceText is slot 6, ownerNameText slot 1
// and cardInfoItem slot 5.
super(bindingComponent, root, 0
, (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
, null
, (android.widget.TextView) bindings[6]
, (android.widget.TextView) bindings[11]
, (android.widget.TextView) bindings[7]
, (android.widget.TextView) bindings[12]
, (android.widget.TextView) bindings[10]
, (androidx.appcompat.widget.AppCompatTextView) bindings[1]
, (com.tortafen.widget.SettingsButtonWidget) bindings[2]
, (com.tortafen.widget.FieldWidget) bindings[9]
, (com.tortafen.widget.SettingsButtonWidget) bindings[5]
, (com.tortafen.widget.SettingsButtonWidget) bindings[3]
, (com.tortafen.widget.SettingsButtonWidget) bindings[4]
);
this.mboundView0 = (android.widget.ScrollView) bindings[0];
this.mboundView0.setTag(null);
// Tags are cleared only on the root and on the seven views that executeBindings writes.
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
protected void executeBindings() {
long dirtyFlags = 0;
synchronized(this) {
// Copies and resets the flags under the lock; the work uses the copy, so a setter called meanwhile
// leaves its bit for the next pass.
dirtyFlags = this.dirtyFlags;
this.dirtyFlags = 0;
}
java.lang.String transactionNotePlateNumber = null;
java.lang.String transactionNoteEntryTime = null;
java.lang.String transactionNotePrice = null;
java.lang.String transactionNoteRemark = null;
app.parking.PaymentHistoryViewModel transactionNote = this.mTransactionNote;
java.lang.String transactionNoteTicketNumber = null;
java.lang.String transactionNoteCardInfo = null;
java.lang.String transactionNoteOwnerName = null;

        // Mask 0x3 joins the setter bit 0x1 and the invalidateAll bit 0x2; the initial -1 also
        // matches, so the first pass reads every getter.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model every string stays null, and all seven views are given
                // null.
                if (transactionNote != null) {
                    // read transactionNote.plateNumber
                    transactionNotePlateNumber = transactionNote.getPlateNumber();
                    // read transactionNote.entryTime
                    transactionNoteEntryTime = transactionNote.getEntryTime();
                    // read transactionNote.price
                    transactionNotePrice = transactionNote.getPrice();
                    // read transactionNote.remark
                    transactionNoteRemark = transactionNote.getRemark();
                    // read transactionNote.ticketNumber
                    transactionNoteTicketNumber = transactionNote.getTicketNumber();
                    // read transactionNote.cardInfo
                    transactionNoteCardInfo = transactionNote.getCardInfo();
                    // read transactionNote.ownerName
                    transactionNoteOwnerName = transactionNote.getOwnerName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after setTransactionNote the flags are 0x1, and 0x1 & 0x3 is 1, so all
            // seven views refresh together; no view is ever updated alone.
            TextViewBindingAdapter.setText(this.priceText, transactionNotePrice);
            TextViewBindingAdapter.setText(this.plateNumberText, transactionNotePlateNumber);
            TextViewBindingAdapter.setText(this.ownerNameText, transactionNoteOwnerName);
            this.ticketNumberItem.setSummary(transactionNoteTicketNumber);
            this.cardInfoItem.setSummary(transactionNoteCardInfo);
            this.entryTimeItem.setSummary(transactionNoteEntryTime);
            this.remarkItem.setSummary(transactionNoteRemark);
        }
}
// dirty flag
private  long dirtyFlags = -1L;
@Override
public boolean hasPendingBindings() {
synchronized(this) {
if (dirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public void invalidateAll() {
synchronized(this) {
// 0x2 falls inside the 0x3 mask, so a full invalidation refreshes all seven views.
dirtyFlags = 2L;
}
requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
// Local field count is 0 and nothing is registered, so no field change can arrive here.
return false;
}
@Override
public void setTransactionNote(@Nullable app.parking.PaymentHistoryViewModel TransactionNote) {
this.mTransactionNote = TransactionNote;
synchronized(this) {
this.dirtyFlags |= 0x1L;
}
    // Notifies under property id 6, the same id setVariable accepts for this variable.
    notifyPropertyChanged(6);
    super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value that is not a PaymentHistoryViewModel throws
        // ClassCastException at the cast.
        if (6 == variableId) {
            setTransactionNote((app.parking.PaymentHistoryViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
