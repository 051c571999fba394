/*
 * Binds a LinearLayout of eleven debug buttons that has no variables or expressions. mapBindings
 * fills a 12-slot array by id, and the constructor passes the buttons to DebugButtonsBindingBase
 * and keeps slot 0 as the root. The flag methods only mark and clear one pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class DebugButtonsBinding extends DebugButtonsBindingBase {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private long pendingFlags;
    private final LinearLayout rootLayout;

    static {
        // Index 0 is the root layout, so the buttons start at 1. The highest index, 11, must stay
        // below the 12 passed to mapBindings.
        viewIdIndex.put(R.id.btnDebugStart, 1);
        viewIdIndex.put(R.id.btnDebugFaster, 2);
        viewIdIndex.put(R.id.btnDebugSlower, 3);
        viewIdIndex.put(R.id.btnDebugZoomIn, 4);
        viewIdIndex.put(R.id.btnDebugZoomOut, 5);
        viewIdIndex.put(R.id.btnDebugDrivingMode, 6);
        viewIdIndex.put(R.id.btnDebug3dMode, 7);
        viewIdIndex.put(R.id.btnDebug2dMode, 8);
        viewIdIndex.put(R.id.btnDebugCloseNavi, 9);
        viewIdIndex.put(R.id.btnDebugStartCarApp, 10);
        viewIdIndex.put(R.id.btnDebugFinishCarApp, 11);
    }

    public DebugButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewIdIndex));
    }

    private DebugButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // The superclass expects the buttons in its own order, not slot order. Its first button
        // argument is slot 8, btnDebug2dMode, and its last is slot 5, btnDebugZoomOut. Moving an
        // id to another slot means changing the matching cast here too.
        super(bindingComponent, root, 0, (Button) objArr[8], (Button) objArr[7], (Button) objArr[9], (Button) objArr[6], (Button) objArr[2], (Button) objArr[11], (Button) objArr[3], (Button) objArr[1], (Button) objArr[10], (Button) objArr[4], (Button) objArr[5]);
        // Every bit stays set until invalidateAll() below narrows the flags to 1, so
        // hasPendingBindings() is true from the start.
        this.pendingFlags = -1L;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing in the layout is bound, so a rebind pass only clears the flag.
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
            // Bit 1 is the only flag this binding sets; executeBindings() clears it.
            this.pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
