/*
 * Concrete binding for layout_auto_surface. On construction it walks the inflated view tree once
 * and collects sixteen views into an array indexed by the slot numbers in viewIdMap, with slot 0
 * holding the root. It then hands them to the abstract constructor in that constructor's parameter
 * order. The layout binds no expressions, so the dirty flag only records whether a rebind is
 * pending: invalidateAll sets it, requestRebind schedules executeBindings, and executeBindings
 * clears it. Every read and write of the flag is synchronized on the instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tortafen.car.navigation.car.NavigationViewForAuto;
import com.tortafen.car.navigation.car.overlay.AutoRoadNameAndroidView;
import com.tortafen.car.navigation.car.overlay.AutoTopAndroidView;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.camera.SectionCameraTunnelView;
import com.tortafen.widget.camera.SectionCameraView;
import com.tortafen.widget.camera.SpeedCameraView;
import com.tortafen.widget.navi.HsrView;
import com.tortafen.widget.speedcam.AutoCarSpeedRenderView;

public class AutoSurfaceBindingImpl extends AutoSurfaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 has no entry because mapBindings
     * stores the root there.
     */
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.auto_surface_layer, 1);
        viewIdMap.put(R.id.surface_view, 2);
        viewIdMap.put(R.id.auto_connection_layer, 3);
        viewIdMap.put(R.id.connecting_hint, 4);
        viewIdMap.put(R.id.auto_navigation_layout, 5);
        viewIdMap.put(R.id.auto_top_android_view, 6);
        viewIdMap.put(R.id.auto_bottom_row, 7);
        viewIdMap.put(R.id.auto_warning_layout, 8);
        viewIdMap.put(R.id.auto_hsr_view, 9);
        viewIdMap.put(R.id.speed_camera_view, 10);
        viewIdMap.put(R.id.section_camera_view, 11);
        viewIdMap.put(R.id.section_tunnel_camera_view, 12);
        viewIdMap.put(R.id.auto_bottom_info_layout, 13);
        viewIdMap.put(R.id.bottom_speed_limit_android_view_for_auto, 14);
        viewIdMap.put(R.id.bottom_road_name_android_view_for_auto, 15);
    }

    /**
     * The -1L value lasts only until the constructor's invalidateAll replaces it with 0x1. From
     * then on, any nonzero value means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    public AutoSurfaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 covers slot 0 for the root plus slots 1 to 15 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewIdMap));
    }

    private AutoSurfaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its slot by view, not by position. For example, bottomInfoLayout
        // takes slot 13 (auto_bottom_info_layout) while bottomRowLayout takes slot 7. Reordering
        // these casts would put a view in the wrong field, or throw ClassCastException where the
        // types differ.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (LinearLayout) bindings[13],
                (ConstraintLayout) bindings[7],
                (FrameLayout) bindings[3],
                (HsrView) bindings[9],
                (NavigationViewForAuto) bindings[5],
                (FrameLayout) bindings[1],
                (AutoTopAndroidView) bindings[6],
                (LinearLayout) bindings[8],
                (AutoRoadNameAndroidView) bindings[15],
                (AutoCarSpeedRenderView) bindings[14],
                (TextView) bindings[4],
                (SectionCameraView) bindings[11],
                (SectionCameraTunnelView) bindings[12],
                (SpeedCameraView) bindings[10],
                (SurfaceView) bindings[2]
        );
        // Clears the tag the root carried for binding lookup. setRootTag then records this binding
        // on the root view, so DataBindingUtil.getBinding can find it from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind, so hasPendingBindings reports true until executeBindings has
        // run once.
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
        // With a local field count of 0 nothing is observed, so no field change ever marks this
        // binding dirty.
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
