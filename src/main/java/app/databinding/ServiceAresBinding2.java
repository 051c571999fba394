/*
 * Binds a ConstraintLayout root holding a text view and two buttons to the fields of
 * ServiceAresBinding; the layout declares no variables or expressions. mapBindings fills a
 * four-slot array, and the private constructor passes slots 2, 3 and 1 in the superclass's
 * parameter order. Construction ends with invalidateAll, whose single rebind just clears the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ServiceAresBinding2 extends ServiceAresBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
INCLUDES = null;
VIEW_IDS = new SparseIntArray();
// Slot 0 is the root; the text view is slot 1, the close button slot 2 and the info button slot 3.
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.textView, 1);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btnServiceAresClose, 2);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.btnServiceAresInfo, 3);
}
// views
@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

public ServiceAresBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
// Size 4 leaves room for slots 0 to 3.
this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
}
private ServiceAresBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root, 0
, (android.widget.Button) bindings[2]
, (android.widget.Button) bindings[3]
, (android.widget.TextView) bindings[1]
);
this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
this.mboundView0.setTag(null);
// Stores this binding on the root view so it can be retrieved from there later.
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
dirtyFlags = 2L;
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
