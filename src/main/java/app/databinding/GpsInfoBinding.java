/*
 * Concrete GpsInfoBaseBinding for a LinearLayout root. mapBindings collects seven views by id into
 * slots 1 to 7 of an eight-slot array. The private constructor reorders them into the superclass's
 * alphabetical parameter list. Nothing is data-bound; a dirty flag set by invalidateAll and
 * cleared by executeBindings only reports whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class GpsInfoBinding extends GpsInfoBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the ids here, not the field names. For example,
        // ui_gps_coordinates_tv is slot 5, and the constructor passes that slot first as
        // coordinatesText.
        sViewsWithIds.put(R.id.ui_gps_satellites_layout, 1);
        sViewsWithIds.put(R.id.ui_gps_speed_tv, 2);
        sViewsWithIds.put(R.id.ui_gps_errordistance_tv, 3);
        sViewsWithIds.put(R.id.ui_gps_degree_tv, 4);
        sViewsWithIds.put(R.id.ui_gps_coordinates_tv, 5);
        sViewsWithIds.put(R.id.ui_gps_date_tv, 6);
        sViewsWithIds.put(R.id.ui_gps_time_tv, 7);
    }

    public GpsInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GpsInfoBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Each cast must agree with the view type at its slot, or construction throws
        // ClassCastException. Slot 1 is the only FrameLayout; every other slot passed here is a
        // TextView.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[7]
        );
        // Replaced by 1 in invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the inflated root's layout tag; setRootTag then ties this binding to the root
        // view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass only resets the flag, since no view takes a value from data.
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
