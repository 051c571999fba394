/*
 * Binds a layout whose root is a view flipper containing a list view, passing both to the parent
 * class. mapBindings fills two slots: slot 1 by the list's id and slot 0 for the root flipper. No
 * variables exist, so the single dirty bit only tracks whether a pass is pending and
 * executeBindings just clears it.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

public class ListFlipperBinding2 extends ListFlipperBindingBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listViewTbt, 1);
    }

    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;

    public ListFlipperBinding2(androidx.databinding.DataBindingComponent bindingComponent,
                               View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ListFlipperBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ListView) bindings[1]

                , (android.widget.ViewFlipper) bindings[0]
        );
        // initialize components
        viewFlipper.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first pass, after which hasPendingBindings reports
        // false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending while any bit is set; only executeBindings resets the flags to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
