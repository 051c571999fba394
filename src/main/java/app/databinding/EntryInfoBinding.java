/*
 * Concrete EntryInfoBaseBinding for a ConstraintLayout root whose image, signboard and distance
 * views are found by id. mapBindings collects them into slots 1 to 3, and the private constructor
 * casts each slot to its field type. No variables are declared, so invalidateAll only marks a pass
 * pending and executeBindings only clears that mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.MaskImageView;
import com.tortafen.widget.SignBoardView;

public class EntryInfoBinding extends EntryInfoBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // These slot indices must match the casts in the private constructor. imageViewEntryInfo
        // goes to slot 1 and becomes maskImage, navi_signboard_panel goes to slot 2 and becomes
        // signBoard, and textViewEntryDist goes to slot 3 and becomes distanceText.
        sViewsWithIds.put(R.id.imageViewEntryInfo, 1);
        sViewsWithIds.put(R.id.navi_signboard_panel, 2);
        sViewsWithIds.put(R.id.textViewEntryDist, 3);
    }

    public EntryInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 is the root slot plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EntryInfoBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MaskImageView) bindings[1]
                , (SignBoardView) bindings[2]
                , (TextView) bindings[3]
        );
        // Overwritten to 1 by invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag ties this binding to the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock keeps the flag consistent with invalidateAll, which sets it
        // under the same lock.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
