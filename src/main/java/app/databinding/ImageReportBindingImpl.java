/*
 * Concrete row binding that maps nine views, two by id and the rest by binding tag, and fills them
 * with fixed defaults on each rebind. executeBindings takes and clears the dirty bits under the
 * lock and resolves the title and hint colors from resources. It then resets every text to null,
 * shows the button and the value view, and applies the colors. invalidateAll uses bit 0x2, and
 * both checks use mask 0x3.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ImageReportBindingImpl extends ImageReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;

    static {
        includes = null;
        viewIdMap = new SparseIntArray();
        // Only the two image views have id entries. Slots 1 to 6 are found through the binding
        // tags the layout puts on those views.
        viewIdMap.put(R.id.imageIcon, 7);
        viewIdMap.put(R.id.image_report, 8);
    }

    /**
     * The constructor's invalidateAll replaces -1L with 0x2.
     */
    private long dirtyFlags = -1L;

    public ImageReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }

    private ImageReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by view, not by position. reportButton is slot 6 and titleView slot
        // 5, while summaryView takes slot 1 and messageView slot 2.
        super(bindingComponent, root, 0,
                (Button) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (ConstraintLayout) bindings[0],
                (TextView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3]
        );
        // Clears the binding tags mapBindings used to find these views. The image views in slots 7
        // and 8 were found by id and are left alone.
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
            // Bit 0x2 is the full-refresh bit. Both blocks in executeBindings test it with mask
            // 0x3.
            dirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock. A change flagged while the views are being
        // updated therefore starts a new pending rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int titleColor;
        int hintColor;
        // Example: right after construction dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so both colors
        // are resolved. A second executeBindings with flags at 0 skips both blocks and leaves the
        // views unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            titleColor = ContextCompat.getColor(getRoot().getContext(), R.color.black);
            hintColor = ContextCompat.getColor(getRoot().getContext(), R.color.gray);
        } else {
            titleColor = 0;
            hintColor = 0;
        }

        // This block writes null texts and VISIBLE. A rebind that runs after the superclass's
        // showItem therefore replaces the texts and button visibility that showItem set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.reportButton, null);
            this.reportButton.setVisibility(View.VISIBLE);
            TextViewBindingAdapter.setText(this.titleView, null);
            this.titleView.setTextColor(titleColor);
            TextViewBindingAdapter.setText(this.messageView, null);
            TextViewBindingAdapter.setText(this.summaryView, null);
            TextViewBindingAdapter.setText(this.valueView, null);
            this.valueView.setVisibility(View.VISIBLE);
            TextViewBindingAdapter.setText(this.hintView, null);
            this.hintView.setTextColor(hintColor);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
