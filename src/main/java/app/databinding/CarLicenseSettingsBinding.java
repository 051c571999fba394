/*
 * Binds the car license settings screen: a scroll root holding a title, a view flipper, three
 * setting buttons, an invoice switch, an action button and an included layout_car_license block.
 * The constructor maps 14 view slots, hands them to FieldSettingsBinding and keeps the root scroll
 * view and the invoice container privately. Dirty bits decide what executeBindings redoes.
 * invalidateAll sets 0x4, which re-applies every fixed view value, while a change reported by the
 * included binding sets only 0x1. hasPendingBindings and invalidateAll also reach into the
 * included binding so the two stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.view.ViewUtilsKt;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

public class CarLicenseSettingsBinding extends FieldSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 3, the invoice container, holds one include tagged layout_car_license whose binding
        // lands in slot 10; the IncludedLayouts size matches the 14 mapped slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(3, new String[] {"layout_car_license"}, new int[] {10}, new int[] {R.layout.layout_car_license});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textTitle, 11);
        sViewsWithIds.put(R.id.textSubTitle, 12);
        sViewsWithIds.put(R.id.widgetInvoice, 13);
    }
    // views
    private final ScrollView carLicenseScroll;
    /**
     * Kept privately because FieldSettingsBinding has no field for the include's parent; here it
     * only has its mapping tag cleared.
     */
    private final LinearLayoutCompat invoiceContainer;

    public CarLicenseSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CarLicenseSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observed field, the included binding handled as
        // id 0 in onFieldChange. guideline, mainScroll and secondScroll get null, so those
        // inherited fields stay null for this layout. titleView receives slot 12 (textSubTitle)
        // and subtitleView receives slot 11 (textTitle).
        super(bindingComponent, root, 1
            , (Button) bindings[8]
            , null
            , (TitledItemBinding) bindings[10]
            , null
            , (TextView) bindings[1]
            , null
            , (TextView) bindings[9]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (ViewFlipper) bindings[2]
            , (SettingsButtonWidget) bindings[4]
            , (SettingsButtonWidget) bindings[5]
            , (SettingsButtonWidget) bindings[6]
            , (FieldWidget) bindings[13]
            , (SettingsSwitchWidget) bindings[7]
            );
        this.actionButton.setTag(null);
        // Links the included car license binding to this binding as its container.
        setContainedBinding(this.carLicenseLayout);
        this.carLicenseScroll = (ScrollView) bindings[0];
        this.carLicenseScroll.setTag(null);
        this.invoiceContainer = (LinearLayoutCompat) bindings[3];
        this.invoiceContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.viewFlipper.setTag(null);
        this.firstSettingButton.setTag(null);
        this.secondSettingButton.setTag(null);
        this.thirdSettingButton.setTag(null);
        this.invoiceSwitch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a bit that another thread sets while the
        // views are being updated is kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int backgroundColor = 0;

        // Mask 0x6 covers bits 0x2 and 0x4. After invalidateAll, 0x4 & 0x6 = 0x4, so the colour is
        // read and the block below runs. A value of 0x1 from the include gives 0x1 & 0x6 = 0, so
        // both blocks are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
                backgroundColor = ContextCompat.getColor(getRoot().getContext(), R.color.background);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, null);
            TextViewBindingAdapter.setText(this.titleText, null);
            ViewBindingAdapter.setBackground(this.titleText, Converters.convertColorToDrawable(backgroundColor));
            this.titleText.setVisibility(android.view.View.VISIBLE);
            ViewUtilsKt.bindTextState(this.subtitleText, 0);
            ViewUtilsKt.bindDisplayedChild(this.viewFlipper, 0);
            this.firstSettingButton.setSummaryIfEmpty(null);
            this.secondSettingButton.setSummaryIfEmpty(null);
            this.thirdSettingButton.setSummaryIfEmpty(null);
            this.invoiceSwitch.setVisibility(android.view.View.VISIBLE);
            ViewUtilsKt.bindChecked(this.invoiceSwitch, false);
        }
        // Sits outside both masks, so the included binding is re-executed on every pass, including
        // passes caused only by bit 0x1.
        executeBindingsOn(carLicenseLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (carLicenseLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        carLicenseLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included car license binding; any other id is reported as
                // unhandled.
                return onCarLicenseChanged((TitledItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onCarLicenseChanged(TitledItemBinding CarLicense, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1 and reports the change as handled; other ids return
            // false and leave the flags alone.
            case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
