/*
 * Abstract base that exposes a form's thirteen views as final public fields and holds one
 * variable, a PaymentHistoryViewModel. Subclasses set the views once through the protected
 * constructor and implement setTransactionNote, which decides how the variable is stored and when
 * the views are refreshed.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsFormBinding extends ViewDataBinding {
@NonNull
public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
@NonNull
public final androidx.constraintlayout.widget.Guideline guideline;
@NonNull
public final TextView priceText;
@NonNull
public final TextView licenseTitleText;
@NonNull
public final TextView plateNumberText;
@NonNull
public final TextView ticketTitleText;
@NonNull
public final TextView noteTitleText;
@NonNull
public final androidx.appcompat.widget.AppCompatTextView ownerNameText;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget ticketNumberItem;
@NonNull
public final com.tortafen.widget.FieldWidget ownerWidget;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget cardInfoItem;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget entryTimeItem;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget remarkItem;
// variables
protected app.parking.PaymentHistoryViewModel mTransactionNote;
protected SettingsFormBinding(Object _bindingComponent, View _root, int _localFieldCount
, androidx.constraintlayout.widget.ConstraintLayout constraintLayout
, androidx.constraintlayout.widget.Guideline guideline
, TextView priceText
, TextView licenseTitleText
, TextView plateNumberText
, TextView ticketTitleText
, TextView noteTitleText
, androidx.appcompat.widget.AppCompatTextView ownerNameText
, com.tortafen.widget.SettingsButtonWidget ticketNumberItem
, com.tortafen.widget.FieldWidget ownerWidget
, com.tortafen.widget.SettingsButtonWidget cardInfoItem
, com.tortafen.widget.SettingsButtonWidget entryTimeItem
, com.tortafen.widget.SettingsButtonWidget remarkItem
) {
// The component, root and local field count go to ViewDataBinding before any view field is
// assigned, and each view is then stored as given.
super(_bindingComponent, _root, _localFieldCount);
this.constraintLayout = constraintLayout;
this.guideline = guideline;
this.priceText = priceText;
this.licenseTitleText = licenseTitleText;
this.plateNumberText = plateNumberText;
this.ticketTitleText = ticketTitleText;
this.noteTitleText = noteTitleText;
this.ownerNameText = ownerNameText;
this.ticketNumberItem = ticketNumberItem;
this.ownerWidget = ownerWidget;
this.cardInfoItem = cardInfoItem;
this.entryTimeItem = entryTimeItem;
this.remarkItem = remarkItem;
}

/**
 * The parameter is nullable, so implementations must handle a null view model, for example by
 * writing null into the bound views.
 */
public abstract void setTransactionNote(@Nullable app.parking.PaymentHistoryViewModel TransactionNote);
}
