/*
 * Binds a layout whose root LinearLayout holds one ComposeView and declares no variables or
 * expressions. The public constructor has mapBindings collect the views, and the private one
 * passes the ComposeView to the superclass. Construction ends with invalidateAll, which schedules
 * a single pass that only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ComposeViewBinding2 extends ComposeViewBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
INCLUDES = null;
// Maps the compose_view id to slot 1 of the bindings array; slot 0 is the root view.
VIEW_IDS = new SparseIntArray();
VIEW_IDS.put(R.id.compose_view, 1);
}
// views
@NonNull
private final LinearLayout mboundView0;

public ComposeViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
// Array size 2 covers the root slot and the one id-mapped view.
this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
}
private ComposeViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
super(bindingComponent, root, 0
, (androidx.compose.ui.platform.ComposeView) bindings[1]
);
this.mboundView0 = (LinearLayout) bindings[0];
// Clears the root's tag once mapBindings has placed the view in the array.
this.mboundView0.setTag(null);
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
