/*
 * Binds a LinearLayout root that includes layout_simulate, plus a map SurfaceView. This binding
 * sets no values itself. It registers the included binding as its child, forwards invalidation and
 * pending checks to it, and flushes it on each executeBindings. A change the child reports as
 * field 0 sets bit 0x1 here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class SimulateMapBindingImpl extends SimulateMapBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray viewsWithIds;
    static {
        // The root in slot 0 includes layout_simulate, whose binding fills slot 1; map_view is
        // slot 2.
        includes.setIncludes(0, new String[] {"layout_simulate"},
            new int[] {1}, new int[] {R.layout.layout_simulate});
        viewsWithIds = new SparseIntArray();
                viewsWithIds.put(R.id.map_view, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;

    public SimulateMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private SimulateMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, which onFieldChange treats as the included
        // RouteMidPointBaseBinding.
        super(bindingComponent, root, 1
            , (app.databinding.RouteMidPointBaseBinding) bindings[1]
            , (android.view.SurfaceView) bindings[2]
            );
        setContainedBinding(simulateLayout);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding also counts as pending while the included layout has unapplied work.
        if (simulateLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full refresh reaches the included views.
        simulateLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSimulateLayoutChanged((app.databinding.RouteMidPointBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSimulateLayoutChanged(RouteMidPointBaseBinding SimulateLayout, int fieldId) {
        // Only field id 0 marks this binding dirty; other ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs on every pass, whatever bits were set, after the flags are cleared.
        ViewDataBinding.executeBindingsOn(simulateLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
