/*
 * Binds a ConstraintLayout root holding three digit ImageViews; the layout declares no variables
 * or expressions. mapBindings fills a four-slot array with the root at slot 0 and the digits at
 * slots 1 to 3. The private constructor hands the three images to the superclass in slot order.
 * Construction ends with invalidateAll, so one rebind runs, and that rebind only resets the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DigitsLayoutBinding extends ImageDigitsBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
INCLUDES = null;
VIEW_IDS = new SparseIntArray();
// Slot numbers here index the array returned by mapBindings.
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.imageViewDigit1, 1);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.imageViewDigit2, 2);
VIEW_IDS.put(com.tortafen.naviking.telemetrics.R.id.imageViewDigit3, 3);
}
// views
@NonNull
private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

public DigitsLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
// Size 4 is one more than the highest slot index in VIEW_IDS, so slots 0 to 3 all fit.
this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
}
private DigitsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root, 0
, (android.widget.ImageView) bindings[1]
, (android.widget.ImageView) bindings[2]
, (android.widget.ImageView) bindings[3]
);
this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
// Clears the root's tag after mapBindings has found it.
this.mboundView0.setTag(null);
// Attaches this binding to the root so it can be looked up from that view.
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
// Any nonzero value marks a pending rebind; executeBindings has no bits to test and only resets
// the flags to 0.
dirtyFlags = 4L;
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
