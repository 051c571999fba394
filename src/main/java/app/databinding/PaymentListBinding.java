/*
 * Binds a payment panel: a ViewFlipper root whose panel view includes two child layouts, plus a
 * list, a pay button and a hint TextView. setListener and setViewModel, called directly or through
 * setVariable, store a variable, set a dirty bit and request a rebind. executeBindings observes
 * the view model's hint LiveData, writes its value to the hint text, hands the listener to
 * controlPanel and then runs both included bindings. Invalidation, pending checks and the
 * lifecycle owner are passed on to the included bindings.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public class PaymentListBinding extends ListPanelBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
// Seven slots in all. setIncludes says the view in slot 1 contains the two included layouts, and
// their bindings are stored in slots 3 and 4.
INCLUDES = new ViewDataBinding.IncludedLayouts(7);
INCLUDES.setIncludes(1,
new String[] {"layout_car_license", "layout_outstanding_payment_listitem"},
new int[] {3, 4},
new int[] {com.tortafen.naviking.telemetrics.R.layout.layout_car_license,
com.tortafen.naviking.telemetrics.R.layout.layout_outstanding_payment_listitem});
VIEW_IDS = new SparseIntArray();
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.recycleView, 5);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btnPay, 6);
}
// views
@NonNull
private final TextView mboundView2;

public PaymentListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
}
private PaymentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
// Local field count 3 covers ids 0 to 2, the ids that onFieldChange routes.
super(bindingComponent, root, 3
, (Button) bindings[6]
, (android.view.View) bindings[1]
, null
, (app.databinding.TitledItemBinding) bindings[3]
, (app.databinding.OutstandingPaymentItemBinding) bindings[4]
, (androidx.recyclerview.widget.RecyclerView) bindings[5]
, null
, (android.widget.ViewFlipper) bindings[0]
);
this.panelView.setTag(null);
setContainedBinding(infoBar);
setContainedBinding(controlPanel);
this.mboundView2 = (TextView) bindings[2];
this.mboundView2.setTag(null);
this.viewFlipper.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
protected void executeBindings() {
// Copies the flags and clears them under the lock, then works on the copy, so a setter called
// during the pass sets bits for the next pass.
long dirtyFlags = 0;
synchronized(this) {
dirtyFlags = this.dirtyFlags;
this.dirtyFlags = 0;
}
java.lang.String panelViewModelHintLive3Value = null;
app.parking.OutstandingPaymentItem panelListener = this.mListener;
app.parking.OutstandingPaymentViewModel panelViewModel = this.mViewModel;

        // Mask 0x32 is hint (0x2), view model (0x10) and all (0x20). For example, setViewModel
        // sets 0x10: 0x10 & 0x32 is nonzero, so the hint is re-read, while 0x10 & 0x28 is 0, so
        // setPaymentItem is skipped.
        if ((dirtyFlags & 0x32L) != 0) {
                    // read panelViewModel.hintLive
                    LiveData<java.lang.String> panelViewModelHintLive = null;
                    if (panelViewModel != null) {
                        // read panelViewModel.getHintLive()
                        panelViewModelHintLive = panelViewModel.getHintLive();
                    }
                    // Observes this LiveData as local field 1 and replaces any earlier
                    // registration; its changes come back through onChangeStatus as bit 0x2.
                    // Updates arrive only once a lifecycle owner is set.
                    updateLiveDataRegistration(1, panelViewModelHintLive);


                    if (panelViewModelHintLive != null) {
                        // read panelViewModel.hintLive.getValue()
                        panelViewModelHintLive3Value = panelViewModelHintLive.getValue();
                    }
        }
        // Mask 0x28 is listener (0x8) and all (0x20), so setListener alone is enough to push the
        // listener into controlPanel.
        if ((dirtyFlags & 0x28L) != 0) {
            this.controlPanel.setPaymentItem(panelListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, panelViewModelHintLive3Value);
        }
        // The included bindings run after this one, so values pushed into them above take effect
        // in the same pass.
        ViewDataBinding.executeBindingsOn(this.infoBar);
        ViewDataBinding.executeBindingsOn(this.controlPanel);
}
// dirty flag: 0x1 item, 0x2 hint, 0x4 license, 0x8 listener, 0x10 view model, 0x20 all
private  long dirtyFlags = -1L;
@Override
public boolean hasPendingBindings() {
synchronized(this) {
if (dirtyFlags != 0) {
return true;
}
}
// Also pending while either included binding still has unapplied changes.
if (infoBar.hasPendingBindings()) {
return true;
}
if (controlPanel.hasPendingBindings()) {
return true;
}
return false;
}

@Override
public void invalidateAll() {
synchronized(this) {
// 0x20 is the bit that both masks in executeBindings include, so a full invalidation refreshes
// every step.
dirtyFlags = 32L;
}
infoBar.invalidateAll();
controlPanel.invalidateAll();
requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
switch (localFieldId) {
        case 0 :
            return onChangeItem((app.databinding.OutstandingPaymentItemBinding) object, fieldId);
        case 2 :
            return onChangeLicense((app.databinding.TitledItemBinding) object, fieldId);
        case 1 :
            return onChangeStatus((androidx.lifecycle.LiveData) object, fieldId);
    }
    return false;
}
private boolean onChangeItem(app.databinding.OutstandingPaymentItemBinding ItemBinding, int fieldId) {
        // Only field id 0 sets the bit and returns true; any other id from the same object is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
private boolean onChangeStatus(androidx.lifecycle.LiveData status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
private boolean onChangeLicense(app.databinding.TitledItemBinding LicenseBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

@Override
public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
super.setLifecycleOwner(lifecycleOwner);
this.infoBar.setLifecycleOwner(lifecycleOwner);
this.controlPanel.setLifecycleOwner(lifecycleOwner);
}
        @Override
        public void setListener(@Nullable app.parking.OutstandingPaymentItem Listener) {
            this.mListener = Listener;
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        @Override
        public void setViewModel(@Nullable app.parking.OutstandingPaymentViewModel ViewModel) {
            this.mViewModel = ViewModel;
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(6);
            super.requestRebind();
        }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An id other than 2 or 6 returns false; a value of the wrong type throws
        // ClassCastException at the cast.
        if (2 == variableId) {
            setListener((app.parking.OutstandingPaymentItem) variable);
        } else if (6 == variableId) {
            setViewModel((app.parking.OutstandingPaymentViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
