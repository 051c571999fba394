/*
 * Binds a settings screen held in a ScrollView to SettingsPanelBinding's view fields and resets it
 * to fixed content on each rebind. A rebind clears the title and header texts and passes the
 * ViewFlipper with index 0 to showChild. It also makes the first and third setting buttons visible
 * and clears all nine buttons' summaries. The constructor maps eighteen views, keeps the root
 * ScrollView in its own field, clears tags and calls invalidateAll. mDirtyFlags, read and reset
 * under the object lock, decides whether executeBindings does anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.view.ViewUtilsKt;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.FieldWidget;
import com.tortafen.widget.SettingsButtonWidget;

public class SettingsFragmentBinding extends SettingsPanelBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 17 of the eighteen-slot array hold the views found by id; slots 0 to 12 are
     * filled from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 13);
        sViewsWithIds.put(R.id.buttonPayNow, 14);
        sViewsWithIds.put(R.id.widgetTransactionOwner, 15);
        sViewsWithIds.put(R.id.textNoteTitleTicket, 16);
        sViewsWithIds.put(R.id.textNoteTitle, 17);
    }

    // views
    private final ScrollView scrollView;
    private long mDirtyFlags;

    public SettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the tree under root once and returns the eighteen-slot array consumed
        // by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two constructor positions receive null, so the matching SettingsPanelBinding fields stay
        // null for this layout and must not be dereferenced. Slot 15 is cast to FieldWidget and
        // the setting buttons to SettingsButtonWidget; if the layout's view types differ, the cast
        // throws ClassCastException here.
        super(bindingComponent, root, 0,
                (Button) bindings[14],
                (ConstraintLayout) bindings[13],
                null,
                (TextView) bindings[12],
                null,
                (TextView) bindings[17],
                (TextView) bindings[16],
                (AppCompatTextView) bindings[2],
                (ViewFlipper) bindings[1],
                (SettingsButtonWidget) bindings[10],
                (SettingsButtonWidget) bindings[11],
                (SettingsButtonWidget) bindings[9],
                (SettingsButtonWidget) bindings[8],
                (SettingsButtonWidget) bindings[3],
                (FieldWidget) bindings[15],
                (SettingsButtonWidget) bindings[6],
                (SettingsButtonWidget) bindings[7],
                (SettingsButtonWidget) bindings[4],
                (SettingsButtonWidget) bindings[5]);
        // -1L marks every bit dirty until invalidateAll below replaces it with 2.
        this.mDirtyFlags = -1L;
        // The root ScrollView in slot 0 is not passed to the superclass; this class keeps it in
        // its own field and touches it only to clear its tag.
        this.scrollView = (ScrollView) bindings[0];
        // Thirteen views lose their binding tags, matching the tag-mapped slots 0 to 12; the
        // id-mapped views in slots 13 to 17 are not touched.
        this.scrollView.setTag(null);
        this.titleText.setTag(null);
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag used; the mask 3 in executeBindings matches it (2 & 3 = 2),
            // so the next pass resets every view.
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

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags in one locked step keeps a concurrent invalidateAll
            // from being lost between the read and the reset.
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerLabel, null);
            // Every pass hands index 0 to showChild, so each invalidateAll repeats that call on
            // the next rebind.
            ViewUtilsKt.showChild(this.viewFlipper, 0);
            this.firstSettingButton.setVisibility(View.VISIBLE);
            // Only the first and third buttons get a visibility set here; the other seven keep
            // whatever visibility they already have.
            this.firstSettingButton.setSummary(null);
            this.secondSettingButton.setSummary(null);
            this.thirdSettingButton.setVisibility(View.VISIBLE);
            this.thirdSettingButton.setSummary(null);
            this.fourthSettingButton.setSummary(null);
            this.fifthSettingButton.setSummary(null);
            this.sixthSettingButton.setSummary(null);
            this.seventhSettingButton.setSummary(null);
            this.eighthSettingButton.setSummary(null);
            this.ninthSettingButton.setSummary(null);
        }
    }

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
