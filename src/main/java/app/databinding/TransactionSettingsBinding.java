/*
 * Binds a settings panel layout made of a ViewFlipper, header texts, a pay button, an owner field
 * and nine SettingsButtonWidget rows, with no variables. mapBindings fills an 18-slot array, and
 * the constructor hands the views to SettingsPanelBinding and clears the tags of thirteen of them.
 * Each rebind pass resets the texts, the summaries, the first and third buttons' visibility and
 * the flipper's child to fixed values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.view.ViewUtilsKt;

import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;

public class TransactionSettingsBinding extends SettingsPanelBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Lists slots 13 to 17; the constructor also reads slots 0 to 12. The largest index must stay
     * below the 18 passed to mapBindings.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    private long pendingFlags;

    static {
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.guideline3, 13);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.buttonPayNow, 14);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.widgetTransactionOwner, 15);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.textNoteTitleTicket, 16);
        viewIdIndex.put(com.tortafen.naviking.telemetrics.R.id.textNoteTitle, 17);
    }

    public TransactionSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewIdIndex));
    }

    private TransactionSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // Views go to the superclass in its own order. Slot 14, the pay button, comes first, slot
        // 0 is the root, and the fourth view argument is null. Slots 10, 11, 9, 8 and 3 head the
        // SettingsButtonWidget run. Changing a slot means changing its cast here.
        super(bindingComponent, root, 0, (Button) objArr[14], (ConstraintLayout) objArr[0], (Guideline) objArr[13], null, (TextView) objArr[12], (TextView) objArr[17], (TextView) objArr[16], (AppCompatTextView) objArr[2], (ViewFlipper) objArr[1], (SettingsButtonWidget) objArr[10], (SettingsButtonWidget) objArr[11], (SettingsButtonWidget) objArr[9], (SettingsButtonWidget) objArr[8], (SettingsButtonWidget) objArr[3], (FieldWidget) objArr[15], (SettingsButtonWidget) objArr[6], (SettingsButtonWidget) objArr[7], (SettingsButtonWidget) objArr[4], (SettingsButtonWidget) objArr[5]);
        this.pendingFlags = -1L;
        // Only the root and the views that executeBindings() writes have their tags cleared. The
        // five id-mapped views in slots 13 to 17 are left alone.
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.headerLabel.setTag(null);
        this.viewFlipper.setTag(null);
        this.firstSettingButton.setTag(null);
        this.secondSettingButton.setTag(null);
        this.thirdSettingButton.setTag(null);
        this.fourthSettingButton.setTag(null);
        this.fifthSettingButton.setTag(null);
        this.sixthSettingButton.setTag(null);
        this.seventhSettingButton.setTag(null);
        this.eighthSettingButton.setTag(null);
        this.ninthSettingButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step. An invalidateAll() that arrives while the views
            // below are being updated sets a fresh bit, which is kept for the next pass rather
            // than lost.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        // invalidateAll() sets 2, and 2 & 3 = 2, so a full invalidation always runs this block; bit 1 alone
        // would run it too.
        if ((dirtyFlags & 3) != 0) {
            // Setting null text empties both labels, and each summary is reset to null. Any text
            // or summary set from code is therefore lost when a later rebind runs, for example
            // after invalidateAll(), so code that sets them must run after pending bindings are
            // executed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerLabel, null);
            // Each pass returns the flipper to child 0 through ViewUtilsKt.showChild, so a child
            // chosen from code also does not survive a rebind.
            ViewUtilsKt.showChild(this.viewFlipper, 0);
            // This button and the third one are shown again on every rebind.
            this.firstSettingButton.setVisibility(View.VISIBLE);
            this.firstSettingButton.setSummary(null);
            this.secondSettingButton.setSummary(null);
            this.thirdSettingButton.setSummary(null);
            this.thirdSettingButton.setVisibility(View.VISIBLE);
            this.fourthSettingButton.setSummary(null);
            this.fifthSettingButton.setSummary(null);
            this.sixthSettingButton.setSummary(null);
            this.seventhSettingButton.setSummary(null);
            this.eighthSettingButton.setSummary(null);
            this.ninthSettingButton.setSummary(null);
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
            this.pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // No observable fields are registered, so data changes never trigger a rebind here; passes
        // come from invalidateAll().
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }
}
