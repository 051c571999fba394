/*
 * Concrete RecyclerFlipperBaseBinding whose ConstraintLayout root is passed up as rootLayout
 * instead of kept in a private field. mapBindings fills four slots: the root at 0 and the flipper,
 * list and hint at 1 to 3. invalidateAll marks a pass pending with the value 2 and executeBindings
 * clears it. No variables or fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.naviking.telemetrics.R;

public class RecyclerFlipperBinding extends RecyclerFlipperBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * hasPendingBindings only tests zero against non-zero, so the 2 set by invalidateAll means
     * nothing beyond "pending".
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewFlipper, 1);
        sViewsWithIds.put(R.id.recycleView, 2);
        sViewsWithIds.put(R.id.textViewHint, 3);
    }

    public RecyclerFlipperBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RecyclerFlipperBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0 is the root. Passing it as rootLayout lets the lines below reach it through the
        // inherited field, which the superclass constructor has already set.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[3]
                , (ViewFlipper) bindings[1]
        );
        this.mDirtyFlags = -1L;
        // Clears the root's layout tag, then setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks a pass pending; executeBindings resets it to 0.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int propertyId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
