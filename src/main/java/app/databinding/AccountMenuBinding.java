/*
 * Binds the inflated account menu layout to the views held by NaviMenuBinding2 and does no data
 * binding of its own. The public constructor has mapBindings collect the root and nine views by id
 * into a ten-slot array. The private constructor casts each slot and hands it to the superclass. A
 * single dirty flag records whether a pass is pending: invalidateAll sets it and schedules a pass,
 * and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.R;
import com.tortafen.widget.SettingsButtonWidget;

public class AccountMenuBinding extends NaviMenuBinding2 {

    /**
     * Null because the layout includes no nested layouts, so mapBindings has nothing to bind
     * inside included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;

        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which
        // mapBindings finds without an id. The guideline id comes from the imported R class and
        // the rest from the app's R class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_account_info, 2);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_car_info, 3);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_notification_record, 4);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_transaction_record, 5);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_logout, 6);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.btn_delete_account, 7);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.text_member_name, 8);
        sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.imageMember, 9);
    }

    public AccountMenuBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 10 is one more than the highest slot index, 9, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AccountMenuBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots go in the superclass's parameter order, not slot order. For example, slot 7
        // (btn_delete_account) comes before slot 6 (btn_logout), and both are cast to Button while
        // slots 2 to 5 are SettingsButtonWidget. The 0 declares no observable local fields, which
        // matches onFieldChange returning false.
        super(bindingComponent, root, 0
                , (SettingsButtonWidget) bindings[2]
                , (SettingsButtonWidget) bindings[3]
                , (Button) bindings[7]
                , (Button) bindings[6]
                , (SettingsButtonWidget) bindings[4]
                , (SettingsButtonWidget) bindings[5]
                , (Guideline) bindings[1]
                , (ImageView) bindings[9]
                , (TextView) bindings[8]
        );
        // The all-ones value is overwritten at once by invalidateAll at the end of this
        // constructor, so after construction the flag is 1 and a first pass is pending.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag is not needed once mapBindings has run. setRootTag then attaches
        // this binding to the root view.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only clears the flag under the same lock invalidateAll
        // uses, so hasPendingBindings turns false.
        synchronized (this) {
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
