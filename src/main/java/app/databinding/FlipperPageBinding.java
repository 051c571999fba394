package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.parking.ParkingPaymentViewModel;

/**
 * Base of the card payment page (phone and tablet layouts): the action button, the included card
 * field as headerView and the flipper that switches between the form and the result. Views a
 * layout does not have are null.
 */
public abstract class FlipperPageBinding extends ViewDataBinding {
    public final Button actionButton;
    public final CreditCardFieldBinding headerView;
    @Nullable
    public final Guideline guideline;
    public final TextView badgeText;
    public final TextView labelText;
    @Nullable
    public final ScrollView scrollView;
    public final TextView statusText;
    public final TextView noteText;
    public final AppCompatTextView titleText;
    public final ViewFlipper viewFlipper;

    /** Set by subclasses in setPresenter and read when bindings execute. */
    protected ParkingPaymentViewModel mPresenter;

    protected FlipperPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button actionButton, CreditCardFieldBinding headerView, Guideline guideline,
            TextView badgeText, TextView labelText, ScrollView scrollView, TextView statusText,
            TextView noteText, AppCompatTextView titleText, ViewFlipper viewFlipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.headerView = headerView;
        this.guideline = guideline;
        this.badgeText = badgeText;
        this.labelText = labelText;
        this.scrollView = scrollView;
        this.statusText = statusText;
        this.noteText = noteText;
        this.titleText = titleText;
        this.viewFlipper = viewFlipper;
    }

    public abstract void setPresenter(@Nullable ParkingPaymentViewModel presenter);

    @Nullable
    public ParkingPaymentViewModel getPresenter() {
        return mPresenter;
    }
}
