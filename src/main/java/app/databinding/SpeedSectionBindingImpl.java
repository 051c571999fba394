package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

/**
 * Binds speed_section_view. No variables: the views are found by id (slots 1 to 9, root in slot
 * 0) and SectionCameraView sets their texts itself.
 */
public class SpeedSectionBindingImpl extends SpeedSectionViewBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_title_tv, 1);
        sViewsWithIds.put(R.id.section_avg_speed_title_text, 2);
        sViewsWithIds.put(R.id.section_remain_dist_tv, 3);
        sViewsWithIds.put(R.id.section_avg_speed_text, 4);
        sViewsWithIds.put(R.id.speed_section_tunnel_title_lay, 5);
        sViewsWithIds.put(R.id.speed_section_tunnel_center_lay, 6);
        sViewsWithIds.put(R.id.speed_section_tunnel_bottom_lay, 7);
        sViewsWithIds.put(R.id.speed_section_tunnel_icon, 8);
        sViewsWithIds.put(R.id.speed_section_tunnel_limit, 9);
    }

    @NonNull
    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public SpeedSectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SpeedSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[5]
        );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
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
}
