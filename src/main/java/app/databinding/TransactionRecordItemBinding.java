/*
 * Declares public handles to the views of one transaction-record list row and the
 * TransactionRecordItem shown in it. The static inflate methods inflate
 * layout_transaction_record_listitem through the library and cast the result to this type, so the
 * binding created for that layout must extend this class. Subclasses implement setItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;

import app.parking.TransactionRecordItem;

public abstract class TransactionRecordItemBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.ImageView recordImage;

    public final android.widget.TextView titleText;

    public final android.widget.TextView carLicenseText;

    public final android.widget.TextView dateText;

    public final android.widget.TextView nameText;

    public final android.widget.TextView noteText;

    public final android.widget.TextView amountText;

    public final android.widget.TextView detailText;

    /**
     * Protected, and null until setItem is called on the subclass.
     */
    protected TransactionRecordItem item;

    protected TransactionRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.ImageView recordImage,
            android.widget.TextView titleText,
            android.widget.TextView carLicenseText,
            android.widget.TextView dateText,
            android.widget.TextView nameText,
            android.widget.TextView noteText,
            android.widget.TextView amountText,
            android.widget.TextView detailText
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recordImage = recordImage;
        this.titleText = titleText;
        this.carLicenseText = carLicenseText;
        this.dateText = dateText;
        this.nameText = nameText;
        this.noteText = noteText;
        this.amountText = amountText;
        this.detailText = detailText;
    }

    public abstract void setItem(TransactionRecordItem item);

    /**
     * Delegates with a null binding component; attachToRoot decides, as with LayoutInflater,
     * whether the new row is added to root.
     */
    public static TransactionRecordItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static TransactionRecordItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // TransactionRecordItemBinding.
        return (TransactionRecordItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.layout_transaction_record_listitem, root, attachToRoot, bindingComponent);
    }
}
