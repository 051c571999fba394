/*
 * Binds a speed-camera layout whose LinearLayout root holds a distance text, an icon and a limit
 * text. It maps those three views by id and hands them to SpeedCameraViewBinding. No values are
 * bound: executeBindings only clears the dirty flag. hasPendingBindings therefore reports true
 * from construction until the first pass runs, and again after each invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class SpeedCameraBinding extends SpeedCameraViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.speed_camera_distance, 1);
        sViewsWithIds.put(R.id.speed_camera_icon, 2);
        sViewsWithIds.put(R.id.speed_camera_limit, 3);
    }

    /**
     * Inside the constructor the parameter root shadows this field, so setRootTag below receives
     * the View parameter, not this LinearLayout.
     */
    private final LinearLayout root;
    private long mDirtyFlags;

    public SpeedCameraBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root LinearLayout, and 1 to 3 are the id-mapped distance, icon and
        // limit views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SpeedCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is never tested; it only keeps hasPendingBindings true until executeBindings
            // resets the flags.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
