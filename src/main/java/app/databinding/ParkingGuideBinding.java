/*
 * Concrete ImageTextBaseBinding for the parking guide layout, which has a ConstraintLayout root.
 * mapBindings gathers six views by id into slots 1 to 6 of a seven-slot array. The private
 * constructor assigns each slot to one of the superclass fields. No variables are bound, so the
 * dirty flag only records whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.ImageTextView;

public class ParkingGuideBinding extends ImageTextBaseBinding {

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
        // These slot numbers drive the field assignment in the private constructor. Slot 4
        // (imageCheckingParkingLots) fills directionView, slot 5 (imageManagerOrBindCar) fills
        // laneView and slot 6 (textView11) fills titleText.
        sViewsWithIds.put(R.id.guideline4, 1);
        sViewsWithIds.put(R.id.textViewTitle, 2);
        sViewsWithIds.put(R.id.textViewDescription, 3);
        sViewsWithIds.put(R.id.imageCheckingParkingLots, 4);
        sViewsWithIds.put(R.id.imageManagerOrBindCar, 5);
        sViewsWithIds.put(R.id.textView11, 6);
    }

    public ParkingGuideBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ParkingGuideBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 2 (textViewTitle) fills iconImage and slot 3 (textViewDescription) fills
        // descriptionText. A ClassCastException here means a slot's view type no longer matches
        // the field it fills.
        super(bindingComponent, root, 0
                , (Guideline) bindings[1] /* guideline */
                , (ImageTextView) bindings[4] /* directionView */
                , (ImageTextView) bindings[5] /* laneView */
                , (TextView) bindings[6] /* titleText */
                , (TextView) bindings[3] /* descriptionText */
                , (ImageView) bindings[2] /* iconImage */
        );
        // Reset to 1 by invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on the root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only clears the flag.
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
        // Always false because localFieldCount is 0 and no fields are observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
