/*
 * Phone credit-card payment page binding: it maps views from the inflated layout into
 * FlipperPageBinding's fields and copies values from a ParkingPaymentViewModel presenter onto
 * them. setPresenter and LiveData change callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears those bits and rewrites only the views whose inputs
 * changed. The paymentTips LiveData is observed through local slot 0 and the included card-field
 * binding, headerView, through slot 1; headerView's own bindings run at the end of every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class CreditCardBinding extends FlipperPageBinding {

    private CreditCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local slots: 0 holds the paymentTips LiveData registration and 1 the included header
        // binding. Indices refer to the array built by mapBindings. The third and sixth arguments
        // are null here, while the tablet variant fills them with a Guideline and a ScrollView;
        // this class instead keeps the ScrollView at index 0 privately.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[5]
                , (app.databinding.CreditCardFieldBinding) bindings[6]
                , null
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , null
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.ViewFlipper) bindings[7]
        );
        // Views carrying binding expressions have their layout tags cleared once mapped;
        // setRootTag below then tags the root with this binding.
        this.actionButton.setTag(null);
        // Makes this binding the container of headerView, so rebind requests from the included
        // binding are routed through this one.
        setContainedBinding(headerView);
        this.scrollViewRight = (android.widget.ScrollView) bindings[0];
        this.scrollViewRight.setTag(null);
        this.mainLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mainLayout.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        // Must come after every view field is assigned, because it sets mDirtyFlags to the
        // invalidate-all bit and schedules the first full pass.
        invalidateAll();
    }

    // dirty bits: 0x1 presenter.paymentTips, 0x2 headerView, 0x4 presenter, 0x8 invalidate all
    private long mDirtyFlags = -1L;


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone passes both the 0xc and 0xd masks in
            // executeBindings, so every bound view is rewritten.
            mDirtyFlags = 0x8L;
        }
        // The header is invalidated too, so its own views refresh when executeBindingsOn runs at
        // the end of the pass.
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so a caller waiting for this binding to
        // settle also waits for the header.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration (0) or the contained
        // header (1). Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((androidx.lifecycle.LiveData) object, fieldId);
            case 1:
                return onChangeIncludeViewModel((app.databinding.CreditCardFieldBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setPresenter(app.parking.ParkingPaymentViewModel presenter) {
        // The presenter is stored before its dirty bit is set, so the pass that bit triggers reads
        // the new object.
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of property id 6, the same id setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    private boolean onChangeViewModelData(androidx.lifecycle.LiveData ViewModelData, int fieldId) {

        // Only fieldId 0, the whole-value change LiveData reports, marks paymentTips dirty. Any
        // other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeViewModel(CreditCardFieldBinding includeViewModel, int fieldId) {

        // Flags the header so hasPendingBindings reports true. The header's views are refreshed by
        // executeBindingsOn, not by any mask tested below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String presenterPriceText = null;
        int presenterConfirmVisibility = 0;
        int presenterCheckBoxVisibility = 0;
        java.lang.String presenterConfirmText = null;
        androidx.lifecycle.LiveData presenterPaymentTips = null;
        app.parking.ParkingPaymentViewModel presenter = this.mPresenter;
        java.lang.String presenterPaymentTipsGetValueCharSequence = null;

        // 0xd covers paymentTips (0x1), presenter (0x4) and invalidate-all (0x8). Example: a
        // paymentTips change sets only 0x1, so this block runs but the 0xc branch below is
        // skipped, and only titleText's text is rewritten.
        if ((dirtyFlags & 0xdL) != 0) {



            // Presenter getters are read only when the presenter changed or everything was
            // invalidated. The locals they fill are used only under the same 0xc test.
            if ((dirtyFlags & 0xcL) != 0 && presenter != null) {
                // read presenter.priceText
                presenterPriceText = presenter.getPriceText();
                // read presenter.confirmVisibility
                presenterConfirmVisibility = presenter.getConfirmVisibility();
                // read presenter.checkBoxVisibility
                presenterCheckBoxVisibility = presenter.getCheckBoxVisibility();
                // read presenter.confirmText
                presenterConfirmText = presenter.getConfirmText();
            }
            // paymentTips is fetched again on every 0xd pass, so the observer follows whatever
            // LiveData the current presenter returns.
            if (presenter != null) {
                // read presenter.paymentTips
                presenterPaymentTips = presenter.getPaymentTips();
            }

            // Observes the LiveData through slot 0, replacing any earlier one. With a null
            // presenter the null argument leaves nothing observed.
            updateLiveDataRegistration(0, presenterPaymentTips);


            if (presenterPaymentTips != null) {
                // read presenter.paymentTips.getValue()
                presenterPaymentTipsGetValueCharSequence = (java.lang.String) presenterPaymentTips.getValue();
            }
        }
        // With a null presenter the visibility locals stay 0, which is View.VISIBLE, and the
        // button and badge texts are set to null.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.actionButton, presenterConfirmText);
            // titleText takes its visibility from checkBoxVisibility here and its text from
            // paymentTips below, so two bindings write to the same view.
            this.titleText.setVisibility(presenterCheckBoxVisibility);
            this.statusText.setVisibility(presenterConfirmVisibility);
            TextViewBindingAdapter.setText(this.badgeText, presenterPriceText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, presenterPaymentTipsGetValueCharSequence);
        }
        // Runs the included header's pending bindings in the same pass, after this layout's own
        // views.
        ViewDataBinding.executeBindingsOn(headerView);
    }


    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots, matching the count given to mapBindings. Index 1 (mainLayout) hosts the
        // include, and the include's binding lands in slot 6.
        sIncludes = new IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[]{"layout_include_credit_card_field"},
                new int[]{6},
                new int[]{R.layout.layout_include_credit_card_field});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions are placed at fixed indices 7 to 9 of the
        // bindings array.
        sViewsWithIds.put(R.id.viewFlipperCard, 7);
        sViewsWithIds.put(R.id.textViewCardInfoTitle, 8);
        sViewsWithIds.put(R.id.paymentTips2, 9);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mainLayout;
    private final android.widget.ScrollView scrollViewRight;

    public CreditCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the array the private constructor
        // indexes into.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is handled, and the value is cast to ParkingPaymentViewModel, so an object of
        // another type throws ClassCastException. Every other id returns false.
        if (6 == variableId) {
            setPresenter((app.parking.ParkingPaymentViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
