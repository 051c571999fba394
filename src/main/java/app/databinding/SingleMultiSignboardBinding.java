/*
 * Concrete ServiceCardBinding for a layout with a single-signboard group and a multi-signboard
 * group under a FrameLayout root. mapBindings collects eight views by id into slots 1 to 8 of a
 * nine-slot array. The private constructor passes those views and the root to the superclass in
 * its parameter order, and the root is then reached through the inherited iconFrame field. No
 * variables are bound; a dirty flag set by invalidateAll and cleared by executeBindings only
 * reports a pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class SingleMultiSignboardBinding extends ServiceCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;


    private long mDirtyFlags;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 belong to the single layout and slots 4 to 8 to the multi layout. In the
        // right pair the order flips: slot 7 is the right TextView and slot 8 the right ImageView.
        sViewsWithIds.put(R.id.single_signboard_layout, 1);
        sViewsWithIds.put(R.id.signboard_direct, 2);
        sViewsWithIds.put(R.id.signboard_text, 3);
        sViewsWithIds.put(R.id.multi_signboard_layout, 4);
        sViewsWithIds.put(R.id.signboard_left_direct, 5);
        sViewsWithIds.put(R.id.signboard_left_text, 6);
        sViewsWithIds.put(R.id.signboard_right_text, 7);
        sViewsWithIds.put(R.id.signboard_right_direct, 8);
    }

    public SingleMultiSignboardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SingleMultiSignboardBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0, the root, goes in as the third argument (iconFrame). It is inherited and is used
        // right after this call, so the superclass constructor must set it.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[2]
                , (FrameLayout) bindings[0]
                , (ImageView) bindings[5]
                , (TextView) bindings[6]
                , (ImageView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[1]
        );
        // Overwritten by invalidateAll at the end of this constructor, which leaves 1.
        this.mDirtyFlags = -1L;
        // Clears the root's layout tag through iconFrame; setRootTag then ties this binding to the
        // root view.
        this.iconFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A pass only clears the flag, since no view takes a value from data.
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int propertyId) {
        // localFieldCount is 0, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
