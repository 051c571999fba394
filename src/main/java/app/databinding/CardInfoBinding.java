/*
 * Binds three text inputs of a card-entry layout to three LiveData<String> values of a
 * ParkingPaymentViewModel, and keeps them in step as those values change. The bitmask mDirtyFlags
 * connects the parts: setViewModel, invalidateAll and the per-LiveData change handlers each set a
 * bit and ask for a rebind. executeBindings later takes and clears the mask under the lock,
 * re-reads only the sources whose bits are set, and writes their values into the views. The
 * updateLiveDataRegistration slots 0 to 2 tie each observed LiveData to the onFieldChange case
 * that marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.ParkingPaymentViewModel;
import com.tortafen.naviking.telemetrics.R;

public class CardInfoBinding extends CreditCardFieldBinding {

    /**
     * No included layouts, so mapBindings resolves only views inside this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slot 0 is the root and slots 1
     * to 3 are the bound inputs, found through their tags. Slots 4 to 10 hold views that have ids
     * but no binding expressions.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.textViewCardLicenseTitle, 4);
        sViewsWithIds.put(R.id.imageDiver1, 5);
        sViewsWithIds.put(R.id.textViewExpireDateTitle, 6);
        sViewsWithIds.put(R.id.textViewVerifyDateMask, 7);
        sViewsWithIds.put(R.id.imageDiver2, 8);
        sViewsWithIds.put(R.id.textViewCvcTitle, 9);
        sViewsWithIds.put(R.id.imageDiver3, 10);
    }

    private final ConstraintLayout mRootLayout;

    /**
     * Bits 0x1, 0x2 and 0x4 mark a change in LiveData slot 0, 1 or 2, 0x8 marks a new view model,
     * and 0x10 marks a full rebind. The start value -1 sets every bit, and the constructor's
     * invalidateAll then narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 11 is one more than the highest slot index 10 in sViewsWithIds, so the
        // root at slot 0 and every mapped view fit.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CardInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The local field count of 3 matches the three LiveData registrations made in
        // executeBindings. Each cast assumes the view type the layout has at that slot.
        super(bindingComponent, root, 3, (EditText) objects[1], (EditText) objects[3], (EditText) objects[2], (ImageView) objects[5], (ImageView) objects[8], (ImageView) objects[10], (TextView) objects[4], (TextView) objects[9], (TextView) objects[6], (TextView) objects[7]);
        // Data binding uses these tags to find bound views during mapping, so they are cleared
        // once the mapping is done.
        editCardNumber.setTag(null);
        editExpiry.setTag(null);
        editCvv.setTag(null);
        this.mRootLayout = (ConstraintLayout) objects[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings reads every source.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange case 2, the LiveData registered from getCardNumber. fieldId 0
     * means the whole value changed and sets 0x4, which only the mask 0x1c contains, so only that
     * source is re-read. Any other fieldId returns false, meaning no rebind is needed.
     */
    private boolean onChangeViewModelVerifyDate(LiveData liveData, int fieldId) {

        if (fieldId == 0) {
            synchronized (CardInfoBinding.this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through onFieldChange case 1, the LiveData from getExpireDate. It sets 0x2, which
     * only the mask 0x1a contains.
     */
    private boolean onChangeViewModelExpireDate(LiveData liveData, int fieldId) {

        if (fieldId == 0) {
            synchronized (CardInfoBinding.this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through onFieldChange case 0, the LiveData from getCvc. It sets 0x1, which only the
     * mask 0x19 contains.
     */
    private boolean onChangeViewModelCardLicense(LiveData liveData, int fieldId) {

        if (fieldId == 0) {
            synchronized (CardInfoBinding.this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ParkingPaymentViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one synchronized block means a change flagged while the
        // views are being written sets a fresh bit and causes another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVerifyDateGet = null;
        java.lang.String viewModelExpireDateGet = null;
        java.lang.String viewModelCardNumberGet = null;
        ParkingPaymentViewModel viewModel = this.mViewModel;
        LiveData<String> viewModelVerifyDate = null;
        LiveData<String> viewModelExpireDate = null;
        LiveData<String> viewModelCardNumber = null;


        // 0x1f is the union of all five bits, so this skips all reading when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a change in LiveData slot 0 sets only 0x1. 0x19 matches, while 0x1a and
            // 0x1c do not, so only getCvc is read again and only editExpiry is written below.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cvc
                    viewModelVerifyDate = viewModel.getCvc();
                }
                // Registers slot 0 again on every such pass, so a different LiveData from a new
                // model is observed in place of the old one. A null model passes null here, and
                // observation of that slot stops.
                updateLiveDataRegistration(0, viewModelVerifyDate);


                // If the model or its LiveData is null, the text stays null and is written to the
                // view as null.
                if (viewModelVerifyDate != null) {
                    // read viewModel.cvc.getValue()
                    viewModelVerifyDateGet = viewModelVerifyDate.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.expireDate
                    viewModelExpireDate = viewModel.getExpireDate();
                }
                updateLiveDataRegistration(1, viewModelExpireDate);


                if (viewModelExpireDate != null) {
                    // read viewModel.expireDate.getValue()
                    viewModelExpireDateGet = viewModelExpireDate.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.cardNumber
                    viewModelCardNumber = viewModel.getCardNumber();
                }
                updateLiveDataRegistration(2, viewModelCardNumber);


                if (viewModelCardNumber != null) {
                    // read viewModel.cardNumber.getValue()
                    viewModelCardNumberGet = viewModelCardNumber.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // The write masks match the read masks, so a view is written only when its source was
            // read again in this pass.
            TextViewBindingAdapter.setText(this.editCardNumber, viewModelCardNumberGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.editExpiry, viewModelVerifyDateGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.editCvv, viewModelExpireDateGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, because 0x10 lies in every read mask and makes the
            // other bits redundant until the pass runs.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the updateLiveDataRegistration slots: 0 is the LiveData from getCvc,
        // 1 the one from getExpireDate, and 2 the one from getCardNumber.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCardLicense((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelExpireDate((LiveData) object, fieldId);
            case 2:
                return onChangeViewModelVerifyDate((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is handled. Any other id returns false, so the caller can tell the variable
        // was not applied. A value that is not a ParkingPaymentViewModel fails the cast with
        // ClassCastException.
        if (6 == variableId) {
            setViewModel((ParkingPaymentViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
