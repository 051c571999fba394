/*
 * Fills a license and bill screen from a ParkingBillViewModel: four settings rows get summaries
 * and three text views get text. setViewModel stores the model, raises bit 0x1 and schedules a
 * rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the
 * lock, reads seven strings from the model and writes them to the views. setVariable routes
 * variable id 6 to setViewModel, and the same id is announced through notifyPropertyChanged.
 */
package app.databinding;

import android.view.View;

import com.tortafen.naviking.telemetrics.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.ParkingBillViewModel;

public class LicenseBinding extends LicenseScreenBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Slots 8 to 14 are found by view id; any slot below 8 is filled from the layout's binding
     * tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.google.android.material.R.id.guideline, 8);
        sViewsWithIds.put(R.id.imageView3, 9);
        sViewsWithIds.put(R.id.textViewNote, 10);
        sViewsWithIds.put(R.id.textViewLicenseTitle, 11);
        sViewsWithIds.put(R.id.textViewDetailTitle, 12);
        sViewsWithIds.put(R.id.textViewDetail2, 13);
        sViewsWithIds.put(R.id.buttonConfirm, 14);
    }

    private final android.widget.LinearLayout rootLayout;
    // 0x1: view model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LicenseBinding(androidx.databinding.DataBindingComponent bindingComponent,
                          View root) {
        // The array has 15 slots, 0 to 14, reaching the highest id-table slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LicenseBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The fourth argument is null, so the parent field in that position has no view in this
        // layout; the other casts depend on the parent constructor's parameter order.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[14]

                , (androidx.constraintlayout.widget.Guideline) bindings[8]

                , (android.widget.ImageView) bindings[9]

                , null

                , (com.tortafen.widget.SettingsButtonWidget) bindings[4]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[6]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[7]

                , (com.tortafen.widget.SettingsButtonWidget) bindings[5]


                , (android.widget.TextView) bindings[2]

                , (android.widget.TextView) bindings[3]

                , (android.widget.TextView) bindings[13]

                , (android.widget.TextView) bindings[12]

                , (android.widget.TextView) bindings[11]

                , (android.widget.TextView) bindings[10]

                , (android.widget.TextView) bindings[1]
        );
        // initialize components
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags are cleared on the root and on exactly the seven views executeBindings writes, and
        // on no others.
        this.settingsItemFirst.setTag(null);
        this.settingsItemSecond.setTag(null);
        this.settingsItemThird.setTag(null);
        this.settingsItemFourth.setTag(null);
        this.licenseTitleText.setTag(null);
        this.licenseDetailText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit; since executeBindings tests the mask 0x3, this alone
            // makes every bound view refresh.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ParkingBillViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // OR-ing keeps a pending full-rebind bit instead of overwriting it; e.g. 0x2 becomes
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Announces property 6, the same id setVariable accepts, to callbacks registered on this
        // binding.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags in one locked step, so a change arriving during the pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRemarkText = null;
        java.lang.String viewModelCardNumberText = null;
        java.lang.String viewModelSuccessCountText = null;
        java.lang.String viewModelSuccessListText = null;
        java.lang.String viewModelTotalAmountText = null;
        java.lang.String viewModelParkingLocation = null;
        app.parking.ParkingBillViewModel viewModel = this.mViewModel;
        java.lang.String viewModelCarNumber = null;

        // The mask 0x3 covers both bits, so a model change and a full rebind cause the same work;
        // for example flags 0x2 after invalidateAll give 0x2 & 0x3 = 0x2, which is non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no model every string stays null, and the views below are still written
                // with null.
                if (viewModel != null) {
                    // read viewModel.remarkText
                    viewModelRemarkText = viewModel.getRemarkText();
                    // read viewModel.cardNumberText
                    viewModelCardNumberText = viewModel.getCardNumberText();
                    // read viewModel.successCountText
                    viewModelSuccessCountText = viewModel.getSuccessCountText();
                    // read viewModel.successListText
                    viewModelSuccessListText = viewModel.getSuccessListText();
                    // read viewModel.totalAmountText
                    viewModelTotalAmountText = viewModel.getTotalAmountText();
                    // read viewModel.parkingLocation
                    viewModelParkingLocation = viewModel.getParkingLocation();
                    // read viewModel.carNumber
                    viewModelCarNumber = viewModel.getCarNumber();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.settingsItemFirst.setSummary(viewModelCarNumber);
            this.settingsItemSecond.setSummary(viewModelCardNumberText);
            this.settingsItemThird.setSummary(viewModelTotalAmountText);
            this.settingsItemFourth.setSummary(viewModelParkingLocation);
            // TextViewBindingAdapter.setText skips the write when the new text matches the current
            // one, avoiding needless relayout.
            TextViewBindingAdapter.setText(this.licenseTitleText, viewModelRemarkText);
            TextViewBindingAdapter.setText(this.licenseDetailText, viewModelSuccessListText);
            TextViewBindingAdapter.setText(this.footerText, viewModelSuccessCountText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false to signal the variable is not part of this layout; a value
        // under id 6 that is not a ParkingBillViewModel throws ClassCastException.
        if (6 == variableId) {
            setViewModel((ParkingBillViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
