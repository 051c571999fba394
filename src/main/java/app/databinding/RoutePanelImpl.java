/*
 * Supplies the route panel views. mapBindings fills four slots, 1 to 3 by view id and 0 for the
 * frame-layout root, and the constructor passes slot 3 as the Compose view, slot 1 as the trip
 * panel and slot 2 as the map surface. The layout has no variables, so a binding pass only resets
 * the pending flag.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

public class RoutePanelImpl extends RoutePanelBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewTripPanel, 1);
        sViewsWithIds.put(R.id.map_view, 2);
        sViewsWithIds.put(R.id.compose_view, 3);
    }

    private final android.widget.FrameLayout panelRoot;
    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;

    public RoutePanelImpl(androidx.databinding.DataBindingComponent bindingComponent,
                          View root) {
        // Four slots cover indices 0 to 3, all of which the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoutePanelImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.compose.ui.platform.ComposeView) bindings[3]

                , (com.tortafen.widget.RouteTripPanelLayout) bindings[1]

                , (android.view.SurfaceView) bindings[2]
        );
        // initialize components
        this.panelRoot = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag links the root with this binding.
        this.panelRoot.setTag(null);
        setRootTag(root);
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
     * Pending while any flag bit remains; both the initial value -1 and the 0x1 set by
     * invalidateAll count as pending.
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
