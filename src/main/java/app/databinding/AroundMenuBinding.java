/*
 * Binds a layout whose root is a ConstraintLayout holding twelve ImageTextView views, with no
 * variables or expressions. The constructor has mapBindings fill a 13-slot array by view id, hands
 * slots 1 to 12 to ImageTextGridBinding2 and keeps slot 0 as the root. invalidateAll() and
 * executeBindings() then only set and clear a single dirty flag, since nothing on screen depends
 * on data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.ImageTextView;

public class AroundMenuBinding extends ImageTextGridBinding2 {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is the root, so the
     * indexes run 1 to 12, one under the 13 given to mapBindings.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private long pendingFlags;
    private final ConstraintLayout rootLayout;

    static {
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextFuel, 1);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextBattery, 2);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextParking, 3);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround1Food, 4);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround2Sight, 5);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround3Hotel, 6);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround4Store, 7);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround5Fun, 8);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround6Shopping, 9);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround7Stops, 10);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround8Banks, 11);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageBtnAround9More, 12);
    }

    public AroundMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdIndex));
    }

    private AroundMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // The superclass takes 21 views in its own order. Slots 4 to 12 fill the first nine
        // positions, slot 2 goes to the eleventh, slot 1 to the thirteenth and slot 3 to the
        // seventeenth, and the other nine receive null. ServiceIconsBinding passes the same fuel,
        // battery and parking slots at those three positions and fills the rest.
        super(bindingComponent, root, 0, (ImageTextView) objArr[4], (ImageTextView) objArr[5], (ImageTextView) objArr[6], (ImageTextView) objArr[7], (ImageTextView) objArr[8], (ImageTextView) objArr[9], (ImageTextView) objArr[10], (ImageTextView) objArr[11], (ImageTextView) objArr[12], null, (ImageTextView) objArr[2], null, (ImageTextView) objArr[1], null, null, null, (ImageTextView) objArr[3], null, null, null, null);
        // Starts with every bit set, until invalidateAll() below replaces it with 1.
        this.pendingFlags = -1L;
        this.rootLayout = (ConstraintLayout) objArr[0];
        // The root's tag is cleared after mapping, and setRootTag() then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // Flags are read and written only under this object's lock, so executeBindings(), hasPendingBindings() and invalidateAll() see a
        // consistent value across threads.
        synchronized (this) {
            this.pendingFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are tracked, so a change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
