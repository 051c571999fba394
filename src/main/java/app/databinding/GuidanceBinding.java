/*
 * Binds a HighwayListItemUiState, held in the base class's trafficInfo field, to a guidance sign.
 * The sign has a direction icon, distance and road name texts, a TMC speed view and a view flipper
 * holding an included short-text road layout. On a pass with bit 0x1 or 0x2 set, executeBindings
 * reads every value from the item, applies it, and passes the item to the included binding. It
 * then flushes that included binding on every pass. The flipper's shown child follows the ordinal
 * of the item's RouteCategory.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.list.HighwayListItemUiState;
import app.ui.list.RouteCategory;
import app.view.ViewUtilsKt;
import com.tortafen.naviking.telemetrics.R;

public class GuidanceBinding extends TrafficSignBaseBinding  {

    /**
     * Nine slots: the flipper in slot 4 includes layout_interchange_short_text_road, whose binding
     * is stored in slot 6 and kept as mboundView4.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(4, new String[] {"layout_interchange_short_text_road"},
            new int[] {6}, new int[] {R.layout.layout_interchange_short_text_road});
        viewsWithIds = new SparseIntArray();
                // tbtImage and imageParkingAreaBlock are slots 7 and 8. Slots 0 to 5 are views
                // whose tags the constructor clears, and slot 6 is the include.
                viewsWithIds.put(R.id.tbtImage, 7);
        viewsWithIds.put(R.id.imageParkingAreaBlock, 8);
    }
    private long mDirtyFlags = -1L;
    // views
    private final SimpleTextBaseBinding mboundView4;

    public GuidanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private GuidanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.tortafen.ui.widget.TmcSpeedView) bindings[1]
            , (android.widget.ViewFlipper) bindings[4]
            );
        this.rootLayout.setTag(null);
        this.directionIcon.setTag(null);
        // The included binding comes from slot 6, not slot 4; slot 4 is the flipper that hosts it.
        this.mboundView4 = (SimpleTextBaseBinding) bindings[6];
        setContainedBinding(mboundView4);
        this.distanceText.setTag(null);
        this.timeText.setTag(null);
        this.speedView.setTag(null);
        this.flipper.setTag(null);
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
        // Work left in the included binding also counts as pending.
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only invalidateAll sets a bit in this class, 0x2, which falls in the 0x3 mask
                // that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        mboundView4.invalidateAll();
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
        int trafficInfoTmcSpeedVisibility = 0;
        java.lang.Integer trafficInfoInterchangeImageResId = null;
        int trafficInfoInterchangeImageResIdDirectionIconAndroidBindingsInverseAppUiListRouteCategoryIntegerDirectionIcon = 0;
        RouteCategory trafficInfoRightIconViewFlipperBinding = null;
        java.lang.String trafficInfoDistance = null;
        java.lang.String trafficInfoRoadName = null;
        // Snapshot of the item. When it is null every local keeps its default: icon resource 0,
        // visibility 0 (View.VISIBLE), null texts and flipper child 0.
        HighwayListItemUiState trafficInfo = this.trafficInfo;
        int androidXDatabindingViewDataBindingSafeUnboxTrafficInfoInterchangeImageResId = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (trafficInfo != null) {
                    // read TrafficInfo.tmcSpeedVisibility
                    trafficInfoTmcSpeedVisibility = trafficInfo.getTmcSpeedVisibility();
                    // read TrafficInfo.interchangeImageResId
                    trafficInfoInterchangeImageResId = trafficInfo.getInterchangeImageResId();
                    // read TrafficInfo.rightIconViewFlipper
                    trafficInfoRightIconViewFlipperBinding = trafficInfo.getRightIconViewFlipper();
                    // read TrafficInfo.distance
                    trafficInfoDistance = trafficInfo.getDistance();
                    // read TrafficInfo.roadName
                    trafficInfoRoadName = trafficInfo.getRoadName();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(TrafficInfo.interchangeImageResId)
                androidXDatabindingViewDataBindingSafeUnboxTrafficInfoInterchangeImageResId = ViewDataBinding.safeUnbox(trafficInfoInterchangeImageResId);
                // read TrafficInfo.rightIconViewFlipper.ordinal()
                trafficInfoInterchangeImageResIdDirectionIconAndroidBindingsInverseAppUiListRouteCategoryIntegerDirectionIcon = (trafficInfoRightIconViewFlipperBinding) != null ? trafficInfoRightIconViewFlipperBinding.ordinal() : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.directionIcon.setImageResource(androidXDatabindingViewDataBindingSafeUnboxTrafficInfoInterchangeImageResId);
            this.mboundView4.setViewModel(trafficInfo);
            TextViewBindingAdapter.setText(this.distanceText, trafficInfoDistance);
            // timeText receives the road name, not a time value.
            TextViewBindingAdapter.setText(this.timeText, trafficInfoRoadName);
            // The int goes straight to setVisibility, so the item must supply View.VISIBLE,
            // INVISIBLE or GONE.
            this.speedView.setVisibility(trafficInfoTmcSpeedVisibility);
            // Worked case: a RouteCategory whose ordinal is 2 passes 2 here, and a null category
            // passes 0. The order in which the enum declares its constants therefore decides which
            // flipper child is requested.
            ViewUtilsKt.showChild(this.flipper, trafficInfoInterchangeImageResIdDirectionIconAndroidBindingsInverseAppUiListRouteCategoryIntegerDirectionIcon);
        }
        // Runs after the view model hand-off above, so the included views show the item set on
        // this pass.
        ViewDataBinding.executeBindingsOn(mboundView4);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
