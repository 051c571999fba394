/*
 * Abstract data-binding base for a credit-card page. It holds final references to the layout's
 * three buttons, two ConstraintLayout containers, the guideline, the background image, four text
 * views and the ViewFlipper. A concrete subclass such as NoCreditCardBinding passes in the views
 * it located in the inflated layout through the constructor. That subclass then applies
 * CreditCardViewModel values to these fields in its binding passes. setViewModel is left for each
 * subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.parking.CreditCardViewModel;

public abstract class CreditCardBaseBinding extends ViewDataBinding {
    public final Button buttonAdd;
    public final Button buttonPrimary;
    public final Button buttonDelete;
    public final ConstraintLayout constraintLayoutCard;
    public final ConstraintLayout constraintLayoutNoCard;
    public final Guideline guidelineTop;
    public final ImageView imageCardBackground;
    public final TextView textStatus;
    public final TextView textNoCreditCardContent;
    public final TextView textNoCreditCardTitle;
    public final TextView textTips;
    public final ViewFlipper viewFlipper;
    /**
     * Model read by the subclass's executeBindings. It is null until setViewModel stores one, and
     * a null model makes the bound views fall back to default values.
     */
    protected CreditCardViewModel mViewModel;

    protected CreditCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button buttonAdd
        , Button buttonPrimary
        , Button buttonDelete
        , ConstraintLayout constraintLayoutCard
        , ConstraintLayout constraintLayoutNoCard
        , Guideline guidelineTop
        , ImageView imageCardBackground
        , TextView textStatus
        , TextView textNoCreditCardContent
        , TextView textNoCreditCardTitle
        , TextView textTips
        , ViewFlipper viewFlipper
    ) {
        // The superclass receives the binding component, the root view and the number of
        // observable slots the subclass registers; NoCreditCardBinding passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAdd = buttonAdd;
        this.buttonPrimary = buttonPrimary;
        this.buttonDelete = buttonDelete;
        this.constraintLayoutCard = constraintLayoutCard;
        this.constraintLayoutNoCard = constraintLayoutNoCard;
        this.guidelineTop = guidelineTop;
        this.imageCardBackground = imageCardBackground;
        this.textStatus = textStatus;
        this.textNoCreditCardContent = textNoCreditCardContent;
        this.textNoCreditCardTitle = textNoCreditCardTitle;
        this.textTips = textTips;
        this.viewFlipper = viewFlipper;
    }

    /**
     * In NoCreditCardBinding this stores the model, sets a dirty bit and schedules a rebind, so
     * views change on the next binding pass rather than during the call.
     */
    public abstract void setViewModel(CreditCardViewModel viewModel);
}
