/*
 * Declares public handles for a card-payment detail screen: a confirm button, a constraint-layout
 * root, two icons and thirteen labels, plus the CardPaymentViewModel it shows. A subclass resolves
 * the views, passes them in parameter order to the protected constructor and must implement
 * setViewModel. Fields are final, so the views are fixed once the binding exists.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.parking.CardPaymentViewModel;

public abstract class SettingsDetailBinding extends ViewDataBinding {

    public final android.widget.Button confirmButton;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.ImageView iconFirst;

    public final android.widget.ImageView iconSecond;

    public final android.widget.TextView labelFirst;

    public final android.widget.TextView labelSecond;

    public final android.widget.TextView labelThird;

    public final android.widget.TextView labelFourth;

    public final android.widget.TextView labelFifth;

    public final android.widget.TextView labelSixth;

    public final android.widget.TextView labelSeventh;

    public final android.widget.TextView labelEighth;

    public final android.widget.TextView labelNinth;

    public final android.widget.TextView labelTenth;

    public final android.widget.TextView labelEleventh;

    public final android.widget.TextView labelTwelfth;

    public final android.widget.TextView labelThirteenth;

    /**
     * Protected so subclasses can read it; stays null until a subclass assigns it.
     */
    protected CardPaymentViewModel viewModel;

    /**
     * Each view argument is stored unchanged in the final field of the same name, so the order of
     * arguments decides which view each field names; _localFieldCount goes to the library base.
     */
    protected SettingsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button confirmButton,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.ImageView iconFirst,
            android.widget.ImageView iconSecond,
            android.widget.TextView labelFirst,
            android.widget.TextView labelSecond,
            android.widget.TextView labelThird,
            android.widget.TextView labelFourth,
            android.widget.TextView labelFifth,
            android.widget.TextView labelSixth,
            android.widget.TextView labelSeventh,
            android.widget.TextView labelEighth,
            android.widget.TextView labelNinth,
            android.widget.TextView labelTenth,
            android.widget.TextView labelEleventh,
            android.widget.TextView labelTwelfth,
            android.widget.TextView labelThirteenth
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.rootLayout = rootLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.labelEighth = labelEighth;
        this.labelNinth = labelNinth;
        this.labelTenth = labelTenth;
        this.labelEleventh = labelEleventh;
        this.labelTwelfth = labelTwelfth;
        this.labelThirteenth = labelThirteenth;
    }

    /**
     * Left to the subclass, which decides how the model is stored and whether a rebind is
     * scheduled.
     */
    public abstract void setViewModel(CardPaymentViewModel viewModel);
}
