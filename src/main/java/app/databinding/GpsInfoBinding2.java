/*
 * Locates the views of a GPS info panel, six text views and a FrameLayout for satellites under a
 * LinearLayout root, and passes them to GpsInfoBaseBinding. No values are bound: executeBindings
 * only resets the dirty flags, and setVariable stores nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class GpsInfoBinding2 extends GpsInfoBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids map to slots 1 to 7, and the constructor casts must agree: ui_gps_satellites_layout
        // in slot 1 is cast to FrameLayout and the other six to TextView.
        viewsWithIds = new SparseIntArray();
                viewsWithIds.put(R.id.ui_gps_satellites_layout, 1);
        viewsWithIds.put(R.id.ui_gps_speed_tv, 2);
        viewsWithIds.put(R.id.ui_gps_errordistance_tv, 3);
        viewsWithIds.put(R.id.ui_gps_degree_tv, 4);
        viewsWithIds.put(R.id.ui_gps_coordinates_tv, 5);
        viewsWithIds.put(R.id.ui_gps_date_tv, 6);
        viewsWithIds.put(R.id.ui_gps_time_tv, 7);
    }
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout mboundView0;

    public GpsInfoBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private GpsInfoBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: coordinates slot 5 comes
        // first, then date 6, degree 4, error distance 3, satellites 1, speed 2 and time 7.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only bit used, and it just keeps hasPendingBindings true until the
                // next pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
