/*
 * Binds a layout whose constraint-layout root holds twelve image-text tiles, and exposes those
 * tiles through the fields of its parent class. The public constructor has the library walk the
 * view tree into a 13-slot array, hands slots 1 to 12 to the parent and keeps slot 0 as the root.
 * The layout has no variables, so the dirty flag only records whether a pass is pending and
 * executeBindings merely clears it.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

public class ImageTextFlowBinding extends ImageTextGridBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps each tile's view id to its slot in the array built by mapBindings; that slot is the
     * index the constructor later casts from.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageTextFuel, 1);
        sViewsWithIds.put(R.id.imageTextBattery, 2);
        sViewsWithIds.put(R.id.imageTextParking, 3);
        sViewsWithIds.put(R.id.imageTextFood, 4);
        sViewsWithIds.put(R.id.imageTextPhoto, 5);
        sViewsWithIds.put(R.id.imageTextFun, 6);
        sViewsWithIds.put(R.id.imageTextTransit, 7);
        sViewsWithIds.put(R.id.imageTextHotel, 8);
        sViewsWithIds.put(R.id.imageTextShopping, 9);
        sViewsWithIds.put(R.id.imageTextMore, 10);
        sViewsWithIds.put(R.id.imageText24, 11);
        sViewsWithIds.put(R.id.imageTextToilet, 12);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout gridRoot;
    // 0x1: full rebind requested
    private long mDirtyFlags = -1L;

    public ImageTextFlowBinding(androidx.databinding.DataBindingComponent bindingComponent,
                                View root) {
        // Passes 13 as the slot count, one more than the largest id-table slot, so bindings[0]
        // holds the root and bindings[1] to bindings[12] the tiles.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ImageTextFlowBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The parent constructor's parameters run in name order, so slots are passed out of
        // numeric order; for example imageTextFuel is registered at slot 1 and is passed fourth,
        // after imageText24 (slot 11), imageTextBattery (slot 2) and imageTextFood (slot 4).
        super(bindingComponent, root, 0
                , (com.tortafen.ui.widget.ImageTextView) bindings[11]

                , (com.tortafen.ui.widget.ImageTextView) bindings[2]

                , (com.tortafen.ui.widget.ImageTextView) bindings[4]

                , (com.tortafen.ui.widget.ImageTextView) bindings[1]

                , (com.tortafen.ui.widget.ImageTextView) bindings[6]

                , (com.tortafen.ui.widget.ImageTextView) bindings[8]

                , (com.tortafen.ui.widget.ImageTextView) bindings[10]

                , (com.tortafen.ui.widget.ImageTextView) bindings[3]

                , (com.tortafen.ui.widget.ImageTextView) bindings[5]

                , (com.tortafen.ui.widget.ImageTextView) bindings[9]

                , (com.tortafen.ui.widget.ImageTextView) bindings[12]

                , (com.tortafen.ui.widget.ImageTextView) bindings[7]

        );
        // initialize components
        this.gridRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root view before setRootTag links that view to this
        // binding.
        this.gridRoot.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first pass, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
