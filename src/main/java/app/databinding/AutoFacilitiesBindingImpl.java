/*
 * Binds one HighwayListItemUiState to the auto facilities item. The constructor locates the views
 * through mapBindings, clears their lookup tags, registers the included short-text road binding
 * and marks the binding dirty. On a pass where bit 0x2 or 0x4 is set, executeBindings sets the
 * icon from the item's interchange image resource id and hands the same item to the included
 * binding. It then flushes that child's pending work on every pass. Dirty bits live in mDirtyFlags
 * and are read and cleared under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.list.HighwayListItemUiState;
import com.tortafen.naviking.telemetrics.R;

public class AutoFacilitiesBindingImpl extends AutoFacilitiesBinding  {

    /**
     * Eight binding slots: the view flipper in slot 1 includes layout_interchange_short_text_road,
     * and that layout's binding lands in slot 3.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(1, new String[] {"layout_interchange_short_text_road"},
            new int[] {3}, new int[] {R.layout.layout_interchange_short_text_road});
        // Slots 0 to 3 are not in this table. Slots 0, 1 and 2 are the views whose tags the
        // constructor clears, and slot 3 is the include.
        viewsWithIds = new SparseIntArray();
                viewsWithIds.put(R.id.auto_top_image, 4);
        viewsWithIds.put(R.id.auto_top_view_main_field, 5);
        viewsWithIds.put(R.id.image_auto_right_sa_station_gas, 6);
        viewsWithIds.put(R.id.image_auto_right_sa_station_charging, 7);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces the value with 0x4
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public AutoFacilitiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private AutoFacilitiesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, which onFieldChange treats as id 0 for the included binding.
        // Casts pair fields with slots, for example iconImage with slot 2 and viewFlipper with
        // slot 1.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (app.databinding.SimpleTextBaseBinding) bindings[3]
            , (android.widget.ViewFlipper) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.iconImage.setTag(null);
        // Registers this binding as the container of the included short-text road binding.
        setContainedBinding(shortTextRoadBinding);
        this.viewFlipper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shortTextRoadBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 lies in the 0x6 mask that executeBindings tests, so the next pass rebinds
                // the icon and the included view model. The child is invalidated as well.
                mDirtyFlags = 0x4L;
        }
        shortTextRoadBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShortTextRoadChanged((app.databinding.SimpleTextBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onShortTextRoadChanged(SimpleTextBaseBinding ShortTextRoad, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized(this) {
                    // Bit 0x1 records a change in the included binding. It lies outside the 0x6
                    // mask, so on its own it does not rebind the icon.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so bits set while this pass runs are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer interchangeItemInterchangeImageResId = null;
        int androidXDatabindingViewDataBindingSafeUnboxInterchangeItemInterchangeImageResId = 0;
        HighwayListItemUiState interchangeItem = mInterchangeItem;

        // With a null item the Integer stays null and safeUnbox turns it into 0, so
        // setImageResource receives 0.
        if ((dirtyFlags & 0x6L) != 0) {
                if (interchangeItem != null) {
                    // read InterchangeItem.interchangeImageResId
                    interchangeItemInterchangeImageResId = interchangeItem.getInterchangeImageResId();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(InterchangeItem.interchangeImageResId)
                androidXDatabindingViewDataBindingSafeUnboxInterchangeItemInterchangeImageResId = ViewDataBinding.safeUnbox(interchangeItemInterchangeImageResId);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.iconImage.setImageResource(androidXDatabindingViewDataBindingSafeUnboxInterchangeItemInterchangeImageResId);
            this.shortTextRoadBinding.setViewModel(interchangeItem);
        }
        // Flushes the child after its view model was set above, and does so whatever this
        // binding's own flags were.
        ViewDataBinding.executeBindingsOn(shortTextRoadBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
