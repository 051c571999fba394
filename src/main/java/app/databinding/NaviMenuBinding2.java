/*
 * Abstract binding for layout_navi_menu4 that exposes the member name, member image, a guideline
 * and six buttons as final public fields. A subclass fills the fields once through the protected
 * constructor. Callers obtain an instance from the static inflate methods, which inflate the
 * layout through ViewDataBinding and cast the binding it produces to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NaviMenuBinding2 extends ViewDataBinding {
@NonNull
public final com.tortafen.widget.SettingsButtonWidget accountInfoButton;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget carInfoButton;
@NonNull
public final Button deleteAccountButton;
@NonNull
public final Button logoutButton;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget notificationRecordButton;
@NonNull
public final com.tortafen.widget.SettingsButtonWidget transactionRecordButton;
@NonNull
public final androidx.constraintlayout.widget.Guideline guideline;
@NonNull
public final ImageView memberImage;
@NonNull
public final TextView memberName;
protected NaviMenuBinding2(Object _bindingComponent, View _root, int _localFieldCount
, com.tortafen.widget.SettingsButtonWidget accountInfoButton
, com.tortafen.widget.SettingsButtonWidget carInfoButton
, Button deleteAccountButton
, Button logoutButton
, com.tortafen.widget.SettingsButtonWidget notificationRecordButton
, com.tortafen.widget.SettingsButtonWidget transactionRecordButton
, androidx.constraintlayout.widget.Guideline guideline
, ImageView memberImage
, TextView memberName
) {
// The component, root and local field count go to ViewDataBinding before any view field is
// assigned; each view argument is then stored unchanged.
super(_bindingComponent, _root, _localFieldCount);
this.accountInfoButton = accountInfoButton;
this.carInfoButton = carInfoButton;
this.deleteAccountButton = deleteAccountButton;
this.logoutButton = logoutButton;
this.notificationRecordButton = notificationRecordButton;
this.transactionRecordButton = transactionRecordButton;
this.guideline = guideline;
this.memberImage = memberImage;
this.memberName = memberName;
}

// static methods
@NonNull
public static NaviMenuBinding2 inflate(
@NonNull LayoutInflater inflater
, @Nullable ViewGroup root
, boolean attachToRoot
) {
// The default component returned here is discarded, and the call delegates with a null component.
DataBindingUtil.getDefaultComponent();
return inflate(inflater, root, attachToRoot, null);
}
@NonNull
public static NaviMenuBinding2 inflate(
@NonNull LayoutInflater inflater
, @Nullable ViewGroup root
, boolean attachToRoot
, @Nullable Object bindingComponent
) {
// The cast requires the binding created for this layout to extend NaviMenuBinding2; any other type
// throws ClassCastException. attachToRoot decides whether the inflated view is added to root, just
// as it does for LayoutInflater.
return (NaviMenuBinding2)ViewDataBinding.inflateInternal(inflater, com.tortafen.naviking.telemetrics.R.layout.layout_navi_menu4
, root, attachToRoot, bindingComponent);
}
}
