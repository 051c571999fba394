/*
 * Binds a credit-card screen whose root is a ViewFlipper to a CreditCardViewModel. The int from
 * getLastCode becomes the visibility of buttonPrimary, and the LiveData<String> from
 * getLoadingState is observed and shown in textStatus. mDirtyFlags connects the steps: 0x1 is set
 * when that LiveData changes, 0x2 when a new model arrives, and 0x4 by invalidateAll.
 * executeBindings then reads and writes only what the set bits reach.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.CreditCardViewModel;
import com.tortafen.naviking.telemetrics.R;

public class NoCreditCardBinding2 extends CreditCardBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, slots 1 and 2 are views with expressions, and slots 3 to 10 hold views
     * that have ids only.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.constraintLayoutNoCreditCard, 3);
        sViewsWithIds.put(R.id.text_no_credit_card_title, 4);
        sViewsWithIds.put(R.id.button_credit_card_add, 5);
        sViewsWithIds.put(R.id.text_no_credit_card_content, 6);
        sViewsWithIds.put(R.id.text_tips, 7);
        sViewsWithIds.put(R.id.constraintLayoutCard, 8);
        sViewsWithIds.put(R.id.button_credit_card_del, 9);
        sViewsWithIds.put(R.id.image_credit_card_bg, 10);
    }

    private long mDirtyFlags = -1L;

    public NoCreditCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots cover indices 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private NoCreditCardBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The local field count of 1 matches the single LiveData registration. One argument is
        // null, so the base field in that position has no view in this layout.
        super(bindingComponent, root, 1, (Button) objects[5], (Button) objects[1], (Button) objects[9], (ConstraintLayout) objects[8], (ConstraintLayout) objects[3], null, (ImageView) objects[10], (TextView) objects[2], (TextView) objects[6], (TextView) objects[4], (TextView) objects[7], (ViewFlipper) objects[0]);
        buttonPrimary.setTag(null);
        textStatus.setTag(null);
        viewFlipper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reached through onFieldChange case 0. fieldId 0 sets 0x1, which lies in the mask 0x7 but not
     * in 0x6, so only the status text is refreshed.
     */
    private boolean onChangeViewModelCardText(LiveData<String> liveData, int fieldId) {

        if (fieldId == 0) {
            synchronized (NoCreditCardBinding2.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(CreditCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 lies in both masks, so a new model causes both lastCode and the loading state to
            // be read again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The default 0 is kept when the model is null. 0 equals View.VISIBLE, so the button is
        // shown in that case.
        int viewModelLastCode = 0;
        java.lang.String viewModelCardTextGetValue = null;
        CreditCardViewModel viewModel = this.mViewModel;
        LiveData<String> viewModelCardText = null;


        if ((dirtyFlags & 0x7L) != 0) {


            // Example: invalidateAll gives 0x4, which matches both 0x6 and 0x7, so both values are
            // read. A LiveData change gives 0x1, which matches only 0x7.
            if ((dirtyFlags & 0x6L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastCode
                    viewModelLastCode = viewModel.getLastCode();
                }
            }

            if (viewModel != null) {
                // read viewModel.loadingState
                viewModelCardText = viewModel.getLoadingState();
            }
            // This runs on every pass within 0x7, so the observed LiveData follows the current
            // model. Passing null stops the observation.
            updateLiveDataRegistration(0, viewModelCardText);


            if (viewModelCardText != null) {
                // read viewModel.loadingState.getValue()
                viewModelCardTextGetValue = viewModelCardText.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // The int goes straight to setVisibility, so the value of getLastCode is read as a
            // View visibility constant.
            this.buttonPrimary.setVisibility(viewModelLastCode);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.textStatus, viewModelCardTextGetValue);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCardText((LiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 is handled; any other id returns false.
        if (6 == variableId) {
            setViewModel((CreditCardViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
