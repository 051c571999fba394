/*
 * Declares the outstanding payment list item's views and the static factory that inflates that
 * layout into a binding. inflate delegates to inflateWithTag with a null last argument.
 * inflateWithTag inflates layout_outstanding_payment_listitem through the library's
 * inflateInternal and casts the result to this type. The payment item is kept in a protected field
 * and changed through an abstract setter that a concrete subclass implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.parking.OutstandingPaymentItem;

import com.tortafen.naviking.telemetrics.R;

public abstract class OutstandingPaymentItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView dateText;
    /**
     * This constructor does not set it, so it is null until a subclass assigns it.
     */
    protected OutstandingPaymentItem paymentItem;

    protected OutstandingPaymentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, LinearLayout itemLayout, TextView titleText, TextView amountText, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.amountText = amountText;
        this.dateText = dateText;
    }

    /**
     * The parameter is marked Nullable, so implementations receive null when the item is cleared.
     */
    public abstract void setPaymentItem(@Nullable OutstandingPaymentItem paymentItem);

    @NonNull
    public static OutstandingPaymentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The value returned here is discarded, and inflateWithTag is handed null for its last
        // argument.
        DataBindingUtil.getDefaultComponent();
        return inflateWithTag(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static OutstandingPaymentItemBinding inflateWithTag(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object tag) {
        // The cast succeeds only if the inflated layout is bound to this class. root and
        // attachToRoot are passed through to the inflation unchanged.
        return (OutstandingPaymentItemBinding)inflateInternal(inflater, R.layout.layout_outstanding_payment_listitem, root, attachToRoot, tag);
    }


}
