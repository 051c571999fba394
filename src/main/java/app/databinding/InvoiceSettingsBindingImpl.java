/*
 * Binds a settings screen that includes a nested layout, so besides its own views it manages a
 * child binding. Construction maps seventeen slots, places the include at slot 10 as a
 * TitledItemBinding, registers that child and schedules a first rebind. Bit 0x4 marks a full
 * refresh and bit 0x1 a change reported by the child. executeBindings resets its own views only
 * for the refresh bits but rebinds the child on every pass. invalidateAll and hasPendingBindings
 * also reach through to the child.
 */
package app.databinding;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

import app.view.ViewUtilsKt;

public class InvoiceSettingsBindingImpl extends FieldSettingsBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Sized to the 17 binding slots. setIncludes states that inside the view at slot 3, the
        // include tagged layout_car_license is bound from R.layout.layout_car_license and stored
        // at slot 10.
        includedLayouts = new ViewDataBinding.IncludedLayouts(17);
        includedLayouts.setIncludes(3, new String[]{"layout_car_license"}, new int[]{10}, new int[]{com.tortafen.naviking.telemetrics.R.layout.layout_car_license});
        viewIdMap = new SparseIntArray();
        // Slots 11 to 16 hold views found by id rather than by binding tag, so none of them gets a
        // setTag(null) call below.
        viewIdMap.put(com.google.android.material.R.id.guideline, 11);
        viewIdMap.put(com.tortafen.naviking.telemetrics.R.id.leftScrollView, 12);
        viewIdMap.put(com.tortafen.naviking.telemetrics.R.id.textTitle, 13);
        viewIdMap.put(com.tortafen.naviking.telemetrics.R.id.textSubTitle, 14);
        viewIdMap.put(com.tortafen.naviking.telemetrics.R.id.rightScrollView, 15);
        viewIdMap.put(com.tortafen.naviking.telemetrics.R.id.widgetInvoice, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final LinearLayoutCompat contentLayout;

    /**
     * Stays -1L only until the constructor's invalidateAll sets 0x4.
     */
    private long dirtyFlags = -1L;

    public InvoiceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }

    private InvoiceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count. onFieldChange treats local field 0 as the included
        // TitledItemBinding.
        super(bindingComponent, root, 1,
                (Button) bindings[9],
                (Guideline) bindings[11],
                (TitledItemBinding) bindings[10],
                (ScrollView) bindings[12],
                (TextView) bindings[1],
                (ScrollView) bindings[15],
                (TextView) bindings[4],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[13],
                (ViewFlipper) bindings[2],
                (SettingsButtonWidget) bindings[5],
                (SettingsButtonWidget) bindings[6],
                (SettingsButtonWidget) bindings[7],
                (FieldWidget) bindings[16],
                (SettingsSwitchWidget) bindings[8]
        );
        this.actionButton.setTag(null);
        // Links the included binding to this one, so rebinds it requests are routed through this
        // binding. It relies on super() having already stored carLicenseLayout.
        setContainedBinding(carLicenseLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayoutCompat) bindings[3];
        this.contentLayout.setTag(null);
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit. It falls inside the 0x6 mask that executeBindings
            // tests.
            dirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full refresh rebinds the included views as well as
        // this binding's own.
        carLicenseLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included layout also counts, so callers waiting on this method
        // see the child's state as well.
        if (carLicenseLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                // Local field 0 is the included binding. Any other localFieldId falls through to
                // false.
                return onChangeCarLicense((TitledItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCarLicense(TitledItemBinding theCarLicense, int fieldId) {
        // field id 0 stands for a change of any property of the included layout
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The color is read only when bit 0x2 or 0x4 is set. Otherwise it is 0, and the block
        // below does not run.
        int titleBackgroundColor = (dirtyFlags & 0x6L) != 0 ? ContextCompat.getColor(getRoot().getContext(), com.tortafen.naviking.telemetrics.R.color.background) : 0;

        // Example: after a child change alone, dirtyFlags is 0x1 and 0x1 & 0x6 = 0, so this block
        // is skipped and only the child rebinds below. After invalidateAll it is 0x4, and 0x4 &
        // 0x6 = 0x4, so every view here is reset.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, null);
            ViewBindingAdapter.setBackground(this.titleText, Converters.convertColorToDrawable(titleBackgroundColor));
            TextViewBindingAdapter.setText(this.titleText, null);
            this.titleText.setVisibility(View.VISIBLE);
            // These helper calls pass fixed values and run only on a full refresh.
            ViewUtilsKt.setHtmlText(this.subtitleText, 0);
            ViewUtilsKt.showChild(this.viewFlipper, 0);
            this.firstSettingButton.setSummaryIfEmpty(null);
            this.secondSettingButton.setSummaryIfEmpty(null);
            this.thirdSettingButton.setSummaryIfEmpty(null);
            this.invoiceSwitch.setVisibility(View.VISIBLE);
            ViewUtilsKt.applyClickable(this.invoiceSwitch, false);
        }
        // Runs outside the mask check, so the included layout is rebound on every pass, including
        // one triggered only by its own change.
        ViewDataBinding.executeBindingsOn(this.carLicenseLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
