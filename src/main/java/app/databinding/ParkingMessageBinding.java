/*
 * Concrete ParkingPaymentProcessingBinding for a LinearLayout holding a title, a message and a
 * progress bar, with no bound values. It maps four slots, gives the progress bar and both text
 * views to the base class and keeps the root privately. The dirty bit 0x1 set by invalidateAll
 * stays set until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public class ParkingMessageBinding extends ParkingPaymentProcessingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewParkingTitle, 1);
        sViewsWithIds.put(R.id.textViewParkingMessage, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
    }
    // views
    private final LinearLayout rootLayout;

    public ParkingMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ParkingMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // titleText receives bindings[1] (textViewParkingTitle) and messageText receives
        // bindings[2] (textViewParkingMessage).
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the first rebind is requested only after every field is assigned and the
        // root is tagged.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
      // The layout declares no variables.
      return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed change is ever reported as handled.
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
