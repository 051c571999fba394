/*
 * Binds a LinearLayout root that includes a layout_simulate block and holds a SurfaceView with id
 * map_view. Three slots are mapped: the root, the included RouteMidPointBaseBinding and the
 * surface. The include is registered both as contained and as the single observed local field.
 * This binding has no values of its own, so executeBindings clears its bits and re-executes the
 * include. invalidateAll and hasPendingBindings forward to the include as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class SimulateBinding extends SimulateMapBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits directly under the root (slot 0), and its binding goes to slot 1.
        sIncludes.setIncludes(0, new String[] {"layout_simulate"}, new int[] {1}, new int[] {R.layout.layout_simulate});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 2);
    }
    // views
    private final LinearLayout mboundView0;

    public SimulateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SimulateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RouteMidPointBaseBinding) bindings[1]
            , (SurfaceView) bindings[2]
            );
        setContainedBinding(this.simulateLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(simulateLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts too, so a change there keeps this binding reported as
        // pending.
        if (simulateLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the include here means a full refresh of this binding also refreshes the
        // included layout.
        simulateLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIncludeChanged((RouteMidPointBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onIncludeChanged(RouteMidPointBaseBinding includedLayout, int fieldId) {
        switch (fieldId) {
            // Field id 0 of the include sets bit 0x1, which hasPendingBindings sees until
            // executeBindings clears it.
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
