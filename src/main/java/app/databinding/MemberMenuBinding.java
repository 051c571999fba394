/*
 * Binds a ScrollView-rooted menu layout to the view fields of NaviMenuBinding2; the layout
 * declares no variables or expressions. mapBindings fills a nine-slot array from the VIEW_IDS
 * table. The private constructor casts each slot in the superclass's parameter order. Construction
 * ends with invalidateAll, which schedules one rebind, and that rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MemberMenuBinding extends NaviMenuBinding2 {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
INCLUDES = null;
VIEW_IDS = new SparseIntArray();
// Slot layout: 1 and 2 are the member name and image, 3 to 6 the four settings buttons, 7 and 8
// the logout and delete buttons; slot 0 is the root.
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.text_member_name, 1);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.imageMember, 2);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_car_info, 3);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_notification_record, 4);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_transaction_record, 5);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_account_info, 6);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_logout, 7);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btn_delete_account, 8);
}
// views
@NonNull
private final ScrollView mboundView0;

public MemberMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
// Size 9 is one more than the highest slot, 8.
this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
}
private MemberMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
// Arguments follow the superclass parameter order, not slot order: account info is slot 6, car
// info slot 3, delete slot 8, logout slot 7, notification slot 4 and transaction slot 5.
super(bindingComponent, root, 0
, (com.tortafen.widget.SettingsButtonWidget) bindings[6]
, (com.tortafen.widget.SettingsButtonWidget) bindings[3]
, (android.widget.Button) bindings[8]
, (android.widget.Button) bindings[7]
, (com.tortafen.widget.SettingsButtonWidget) bindings[4]
, (com.tortafen.widget.SettingsButtonWidget) bindings[5]
, (androidx.constraintlayout.widget.Guideline) null
, (android.widget.ImageView) bindings[2]
, (android.widget.TextView) bindings[1]
);
this.mboundView0 = (ScrollView) bindings[0];
this.mboundView0.setTag(null);
// Registers this binding on the root view so it can be retrieved from that view.
setRootTag(root);
invalidateAll();
}

@Override
protected void executeBindings() {
synchronized(this) {
this.dirtyFlags = 0;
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
// Any nonzero value makes hasPendingBindings true until the next executeBindings resets it.
dirtyFlags = 1L;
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
