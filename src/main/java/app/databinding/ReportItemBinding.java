/*
 * Binds a report row layout to ImageReportBinding's view fields and fills it with fixed content.
 * Each rebind clears the texts of the button and five text views, makes the button and the value
 * view visible, and colours the title and hint from the black and gray colour resources. The
 * constructor maps nine views, clears their tags, then calls invalidateAll so the first pending
 * rebind applies these values. mDirtyFlags, guarded by this object's lock, records whether a
 * rebind is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ReportItemBinding extends ImageReportBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 7 and 8 of the nine-slot array that mapBindings fills hold the two ImageViews found by
     * id; slots 0 to 6 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageIcon, 7);
        sViewsWithIds.put(R.id.image_report, 8);
    }

    private long mDirtyFlags;

    public ReportItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ReportItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (Button) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3]);
        // -1L sets every bit, so the binding counts as dirty until invalidateAll narrows the flags
        // to 2 a few lines below.
        this.mDirtyFlags = -1L;
        // These seven views are the tag-mapped slots 0 to 6; the id-mapped ImageViews in slots 7
        // and 8 are left as found.
        this.reportButton.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.summaryView.setTag(null);
        this.valueView.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag bit in use; executeBindings tests it with mask 3, and 2 & 3 = 2,
            // so the next pass applies every value.
            this.mDirtyFlags = 2;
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
        long dirtyFlags = 0;
        int recordDateTextColor = 0;
        int recordTickTextColor = 0;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and zeroing under the lock means a concurrent invalidateAll either lands
            // before this read or leaves a fresh flag for the next pass; it is never lost.
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            // Both colours are looked up from the root view's context on each pass, so they follow
            // that context's resources.
            recordDateTextColor = ContextCompat.getColor(getRoot().getContext(), R.color.black);
            recordTickTextColor = ContextCompat.getColor(getRoot().getContext(), R.color.gray);
        }

        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportButton, null);
            // The button is shown on every pass.
            this.reportButton.setVisibility(View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, null);
            this.titleView.setTextColor(recordDateTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, null);
            this.valueView.setVisibility(View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintView, null);
            this.hintView.setTextColor(recordTickTextColor);
        }
    }

    /**
     * Returns false because nothing is observed; the constructor passes 0 as localFieldCount.
     */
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
