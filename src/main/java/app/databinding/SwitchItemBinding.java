/*
 * Binds a switch setting row to SettingSwitchWidgetBinding. The ConstraintLayout root in slot 0
 * and six views found by id (icon, title, subtitle, switch, right icon and divider) go to that
 * superclass. No data is bound, so executeBindings only clears mDirtyFlags. The flag lets
 * hasPendingBindings report a pending pass between invalidateAll and the next execution.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class SwitchItemBinding extends SettingSwitchWidgetBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView_icon, 1);
        sViewsWithIds.put(R.id.textView_title, 2);
        sViewsWithIds.put(R.id.textView_subtitle, 3);
        sViewsWithIds.put(R.id.switch_enabled, 4);
        sViewsWithIds.put(R.id.imageView_right_icon, 5);
        sViewsWithIds.put(R.id.imageView_divider, 6);
    }

    private long mDirtyFlags;

    public SwitchItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, and 1 to 6 are filled through the ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the divider in slot 6
        // comes first, and the subtitle (slot 3) is passed before the title (slot 2).
        super(bindingComponent, root, 0, (ImageView) bindings[6],
                (ImageView) bindings[1], (ImageView) bindings[5], (ConstraintLayout) bindings[0],
                (Switch) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // Only the root carries a binding tag to clear; the six id-mapped views need none.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registered 0 observed fields.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is never tested by executeBindings; it exists so hasPendingBindings returns
            // true until the pass runs.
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
