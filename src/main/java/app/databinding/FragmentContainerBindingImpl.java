/*
 * Binds a layout whose root is a FrameLayout holding one FragmentContainerView. mapBindings fills
 * a two-slot array: slot 1 goes to the superclass as the container view, and slot 0 is kept here
 * as the private root. No expressions are bound, so the dirty flag only records that a rebind is
 * pending between invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.tortafen.naviking.telemetrics.R;

public class FragmentContainerBindingImpl extends FragmentHostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
        // Only the container needs an id entry. The root is placed in slot 0 without one.
        viewIdMap.put(R.id.fragment_container, 1);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * invalidateAll overwrites this with 0x1 before the constructor returns. A value of 0 means
     * nothing is pending.
     */
    private long dirtyFlags = -1L;

    public FragmentContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }

    private FragmentContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FragmentContainerView) bindings[1]
        );
        // The root is kept here because the superclass constructor receives only the container
        // view.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound here; only the pending state is cleared
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
