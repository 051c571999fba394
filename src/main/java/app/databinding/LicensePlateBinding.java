/*
 * Binds a titled item layout: a ConstraintLayout root with title and subtitle text views and a
 * license plate image. executeBindings() copies the title and subtitle strings held by
 * TitledItemBinding into their TextViews. Which ones it writes depends on a flag word in which
 * value 1 marks the subtitle, 2 the title and 4 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class LicensePlateBinding extends TitledItemBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private long pendingFlags;

    static {
        // Only slot 3 is found by id. Slots 0 to 2 hold the root and the two text views, and those
        // are the views whose tags the constructor clears.
        viewIdIndex.put(R.id.image_license_plate, 3);
    }

    public LicensePlateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdIndex));
    }

    private LicensePlateBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objArr) {
        super(bindingComponent, root, 0, (ConstraintLayout) objArr[0], (ImageView) objArr[3], (TextView) objArr[1], (TextView) objArr[2]);
        this.pendingFlags = -1L;
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        String subtitle = this.mSubtitle;
        String title = this.mTitle;
        // invalidateAll() sets 4, which hits both masks (4 & 5 = 4, 4 & 6 = 4), so a full invalidation writes
        // both texts. Bit 1 or bit 2 alone refreshes only one of them.
        boolean rootLayoutViewsVisible = (5 & dirtyFlags) != 0;
        boolean titleViewVisible = (dirtyFlags & 6) != 0;
        // With dirtyFlags 1, 1 & 5 = 1 and 1 & 6 = 0, so only the subtitle is written. With 2,
        // only the title is written.
        if (rootLayoutViewsVisible) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if (titleViewVisible) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
