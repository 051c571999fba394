/*
 * Binds a CreditCardViewModel onto the card page whose views CreditCardBaseBinding declares.
 * setViewModel and changes of the model's loadingState LiveData set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits, sets buttonPrimary's visibility
 * from getLastCode() and sets textStatus's text from the LiveData value. The other views are only
 * located by id and are left for callers to drive.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

import app.parking.CreditCardViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class NoCreditCardBinding extends CreditCardBaseBinding {

    private NoCreditCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local slot: 0 holds the loadingState LiveData registration. The root ViewFlipper is
        // index 0, and indices 1 and 2 are the two views with expressions.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ViewFlipper) bindings[0]
            );
        // Clears layout tags on the two bound views and the root before setRootTag tags the root
        // with this binding.
        this.buttonPrimary.setTag(null);
        this.textStatus.setTag(null);
        this.viewFlipper.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial flags with 0x4 and schedules the first pass, after all view
        // fields are set.
        invalidateAll();
    }
    // dirty bits: 0x1 viewModel.loadingState, 0x2 viewModel, 0x4 invalidate all
    private long mDirtyFlags = -1L;
    
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x6 and 0x7 masks, so both bound views are rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    
    @Override
    public void setViewModel(CreditCardViewModel viewModel) {
        // Stored before 0x2 is flagged, so the scheduled pass reads the new model. Property id 6
        // matches setVariable.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    private boolean onChangeViewModelData(androidx.lifecycle.LiveData ViewModelData, int fieldId) {

        // fieldId 0 is the whole-value change LiveData reports. It flags 0x1, so only the text
        // binding is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock lets changes during the pass set new bits and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        app.parking.CreditCardViewModel viewModel = mViewModel;
        java.lang.String viewModelDataGetValue = null;
        int viewModelLastCode = 0;
        androidx.lifecycle.LiveData viewModelData = null;

        // 0x7 is all three bits. Example: a loadingState change sets 0x1; 0x1 & 0x6 is 0, so
        // lastCode is not read and buttonPrimary is untouched, while textStatus is refreshed.
        if ((dirtyFlags & 0x7L) != 0) {



                if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                    // read viewModel.lastCode
                    viewModelLastCode = viewModel.getLastCode();
                }
                // loadingState is fetched again on every pass, so the observer follows the current
                // model's LiveData. A null model passes null and leaves nothing observed.
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelData = viewModel.getLoadingState();
                }

                updateLiveDataRegistration(0, viewModelData);


                if (viewModelData != null) {
                    // read viewModel.loadingState.getValue()
                    viewModelDataGetValue = (java.lang.String) viewModelData.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The int from getLastCode() goes straight to setVisibility. A null model gives 0,
            // which is View.VISIBLE.
            this.buttonPrimary.setVisibility(viewModelLastCode);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model, null LiveData or null value clears the text.
            TextViewBindingAdapter.setText(this.textStatus, viewModelDataGetValue);
        }
    }
    
    
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts. The ids map to indices 3 to 11 of the twelve-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayoutNoCreditCard, 3);
        sViewsWithIds.put(R.id.guidelineTop, 4);
        sViewsWithIds.put(R.id.text_no_credit_card_title, 5);
        sViewsWithIds.put(R.id.button_credit_card_add, 6);
        sViewsWithIds.put(R.id.text_no_credit_card_content, 7);
        sViewsWithIds.put(R.id.text_tips, 8);
        sViewsWithIds.put(R.id.constraintLayoutCard, 9);
        sViewsWithIds.put(R.id.button_credit_card_del, 10);
        sViewsWithIds.put(R.id.image_credit_card_bg, 11);
    }

    public NoCreditCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            // Only id 6 is handled, by a cast to CreditCardViewModel; other ids return false.
            setViewModel((CreditCardViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
