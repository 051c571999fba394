/*
 * Binds a settings layout with a LinearLayout root, one button widget and three switch widgets.
 * The constructor maps the five views by id once, passes the four widgets to the superclass, keeps
 * the root privately and schedules a first rebind. There are no expressions or variables, so the
 * rebind cycle only sets and clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public class GpsSettingsBindingImpl extends SettingsSwitchesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
        // Slots 1 to 4 are the widgets. Slot 0, the root, needs no entry.
        viewIdMap.put(R.id.btn_openUIPrefSettingGpsMode, 1);
        viewIdMap.put(R.id.btn_recored_gps_log, 2);
        viewIdMap.put(R.id.btn_userBackgroundCloseGps, 3);
        viewIdMap.put(R.id.btn_use_android_auto_gps, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public GpsSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private GpsSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The switches are passed as slots 2, 4, 3, so the constructor's third and fourth switch
        // parameters receive the views mapped to slots 4 and 3. Swapping those two casts would
        // swap which widget each inherited field refers to.
        super(bindingComponent, root, 0,
                (SettingsButtonWidget) bindings[1],
                (SettingsSwitchWidget) bindings[2],
                (SettingsSwitchWidget) bindings[4],
                (SettingsSwitchWidget) bindings[3]
        );
        // The cast assumes the layout's root is a LinearLayout. If the root is another type,
        // construction throws ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests the first rebind. That rebind only resets the flag to
        // 0.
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
        // No observable fields exist, so field changes never mark this binding dirty.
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
