/*
 * Abstract binding for the included card-entry layout. It holds final references to three
 * EditTexts, three ImageViews and four TextViews supplied by a concrete subclass, plus a
 * ParkingPaymentViewModel slot. CreditCardBinding and CreditCardTabletBinding embed it as their
 * header binding at bindings index 6, and run its pass through executeBindingsOn.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.parking.ParkingPaymentViewModel;

public abstract class CreditCardFieldBinding extends ViewDataBinding {
    public final EditText editCardNumber;
    public final EditText editExpiry;
    public final EditText editCvv;
    public final ImageView imageCardClear;
    public final ImageView imageCardIcon;
    public final ImageView imageCardScan;
    public final TextView textCardLabel;
    public final TextView textCardError;
    public final TextView textCardHint;
    public final TextView textCardTitle;
    /**
     * Model for the entry fields. It stays null until a subclass's setViewModel stores one.
     */
    protected ParkingPaymentViewModel mViewModel;
    protected CreditCardFieldBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText editCardNumber
        , EditText editExpiry
        , EditText editCvv
        , ImageView imageCardClear
        , ImageView imageCardIcon
        , ImageView imageCardScan
        , TextView textCardLabel
        , TextView textCardError
        , TextView textCardHint
        , TextView textCardTitle
    ) {
        // The local field count tells the base class how many observable slots the subclass
        // registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.editCardNumber = editCardNumber;
        this.editExpiry = editExpiry;
        this.editCvv = editCvv;
        this.imageCardClear = imageCardClear;
        this.imageCardIcon = imageCardIcon;
        this.imageCardScan = imageCardScan;
        this.textCardLabel = textCardLabel;
        this.textCardError = textCardError;
        this.textCardHint = textCardHint;
        this.textCardTitle = textCardTitle;
    }

    public abstract void setViewModel(ParkingPaymentViewModel viewModel);
}
