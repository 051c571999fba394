/*
 * Abstract binding for a payment card confirmation dialog layout, exposing two images, a Group and
 * five text views as public final fields. The inflate methods create the view through
 * ViewDataBinding.inflateInternal with no parent, and a subclass fills the fields through the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

public abstract class PaymentCardConfirmDialogBinding extends ViewDataBinding {
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final Group layoutDetail;
    public final TextView textAmount;
    public final AppCompatTextView textCardInfo;
    public final TextView textNote;
    public final TextView textSubtitle;
    public final TextView textTitle;

    /**
     * Parameters arrive in a different order from the fields: the Group fills layoutDetail and the
     * trailing AppCompatTextView fills textCardInfo. Subclasses must pass views in parameter
     * order.
     */
    protected PaymentCardConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageLeft, ImageView imageRight, Group group, TextView textAmount, TextView textNote, TextView textTitle, TextView textSubtitle, AppCompatTextView appCompatTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.layoutDetail = group;
        this.textAmount = textAmount;
        this.textNote = textNote;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textCardInfo = appCompatTextView;
    }

    /**
     * Calls androidx.databinding.DataBindingUtil.getDefaultComponent() before inflating; the two-argument form skips that call.
     */
    public static PaymentCardConfirmDialogBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static PaymentCardConfirmDialogBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given and attachToRoot is false, so the inflated view is left unattached
        // for the caller to place.
        return (PaymentCardConfirmDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_payment_card_final_confirm_dialog, null, false, component);
    }
}
