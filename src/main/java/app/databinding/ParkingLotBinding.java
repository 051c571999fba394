/*
 * Concrete ImageTextBaseBinding for the parking lot layout, which has four bound views under a
 * ConstraintLayout root. mapBindings puts them in slots 1 to 4 of a five-slot array. The private
 * constructor maps them onto the superclass fields and leaves guideline and titleText null. Like
 * the other bindings without variables, it keeps only a dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.ui.widget.ImageTextView;

public class ParkingLotBinding extends ImageTextBaseBinding {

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
        // These are the same ids ParkingGuideBinding uses, but in different slots. Here
        // textViewTitle is slot 1 and fills iconImage, and textViewDescription is slot 2 and fills
        // descriptionText.
        sViewsWithIds.put(R.id.textViewTitle, 1);
        sViewsWithIds.put(R.id.textViewDescription, 2);
        sViewsWithIds.put(R.id.imageCheckingParkingLots, 3);
        sViewsWithIds.put(R.id.imageManagerOrBindCar, 4);
    }

    public ParkingLotBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ParkingLotBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // This binding passes no view for guideline or titleText, so those inherited fields are
        // null despite their NonNull marks. Code reaching them through the base type gets null.
        super(bindingComponent, root, 0
                , null /* guideline */
                , (ImageTextView) bindings[3] /* directionView */
                , (ImageTextView) bindings[4] /* laneView */
                , null /* titleText */
                , (TextView) bindings[2] /* descriptionText */
                , (ImageView) bindings[1] /* iconImage */
        );
        // Overwritten by invalidateAll, which sets 1 and schedules the first pass.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then ties this binding to the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reports a pending pass until executeBindings has run once after construction or after an
     * invalidateAll.
     */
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
