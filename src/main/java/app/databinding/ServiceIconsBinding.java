/*
 * Binds a ConstraintLayout of twelve ImageTextView service icons with no variables or expressions.
 * mapBindings fills a 13-slot array from the ids below, and the constructor passes slots 1 to 12
 * to ImageTextGridBinding2 and keeps slot 0 as the root. The flag methods only mark and clear a
 * pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.ImageTextView;

public class ServiceIconsBinding extends ImageTextGridBinding2 {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot 0 is left for the root, so the twelve icon ids take indexes 1 to 12, below the 13 given
     * to mapBindings.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private long pendingFlags;
    private final ConstraintLayout rootLayout;

    static {
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextFuel, 1);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextBattery, 2);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextParking, 3);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextFood, 4);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextPhoto, 5);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextHotel, 6);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageText24, 7);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextFun, 8);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextShopping, 9);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextToilet, 10);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextTransit, 11);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.imageTextMore, 12);
    }

    public ServiceIconsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdIndex));
    }

    private ServiceIconsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // The first nine superclass positions, which AroundMenuBinding fills, get null here, and
        // this layout fills the last twelve. Positions eleven, thirteen and seventeen get the same
        // fuel, battery and parking slots in both bindings. For example, slot 7 (imageText24) goes
        // to the tenth position and slot 11 to the last.
        super(bindingComponent, root, 0, null, null, null, null, null, null, null, null, null, (ImageTextView) objArr[7], (ImageTextView) objArr[2], (ImageTextView) objArr[4], (ImageTextView) objArr[1], (ImageTextView) objArr[8], (ImageTextView) objArr[6], (ImageTextView) objArr[12], (ImageTextView) objArr[3], (ImageTextView) objArr[5], (ImageTextView) objArr[9], (ImageTextView) objArr[10], (ImageTextView) objArr[11]);
        // All bits stay set until invalidateAll() resets the flags to 1, so a rebind is pending
        // from construction.
        this.pendingFlags = -1L;
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on data, so a pass has nothing to write.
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
        // Returning false means field changes never schedule a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
