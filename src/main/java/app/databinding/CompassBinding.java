/*
 * Wraps a layout with three image views under a ConstraintLayout root and makes the root
 * clickable. The constructor builds one ViewClickListener with this binding as handler and source
 * id 1. executeBindings installs it on the root only on a pass where bit 0x2, set by
 * invalidateAll, is present. The handler callback onClick ignores every call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import callback.ViewClickListener;
import com.tortafen.naviking.telemetrics.R;

public class CompassBinding extends ThreeIconBaseBinding implements ViewClickListener.ClickHandler  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
                // The three image view ids map to slots 1 to 3. Slot 0 is the root, which is
                // located apart from this table.
                viewsWithIds.put(R.id.imageViewCorseCursor, 1);
        viewsWithIds.put(R.id.imageViewDirection, 2);
        viewsWithIds.put(R.id.imageViewKm, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback5;

    public CompassBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CompassBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ViewClickListener(this, 1);
        // The listener is created before invalidateAll, so the first pass has it ready to attach.
        invalidateAll();
    }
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
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 attaches the listener. After construction invalidateAll is the only place
        // that sets this bit, so each full invalidation sets the same listener again.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback5);
        }
    }
    /**
     * Required by ClickHandler; neither the source id nor the view is used.
     */
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Do nothing
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
