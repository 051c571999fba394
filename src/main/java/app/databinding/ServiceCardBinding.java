/*
 * Abstract base exposing nine views of a card layout as final public fields: header and footer
 * rows, icons, an icon frame, and title, subtitle and value texts. A subclass hands them over once
 * through the protected constructor, which first passes the component, root and local field count
 * to ViewDataBinding. The class holds no variables and no binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ServiceCardBinding extends ViewDataBinding {
@NonNull
public final LinearLayout headerLayout;
@NonNull
public final ImageView headerIcon;
@NonNull
public final FrameLayout iconFrame;
@NonNull
public final ImageView iconView;
@NonNull
public final TextView titleText;
@NonNull
public final ImageView arrowIcon;
@NonNull
public final TextView subtitleText;
@NonNull
public final TextView valueText;
@NonNull
public final LinearLayout footerLayout;
protected ServiceCardBinding(Object _bindingComponent, View _root, int _localFieldCount
, LinearLayout headerLayout
, ImageView headerIcon
, FrameLayout iconFrame
, ImageView iconView
, TextView titleText
, ImageView arrowIcon
, TextView subtitleText
, TextView valueText
, LinearLayout footerLayout
) {
super(_bindingComponent, _root, _localFieldCount);
this.headerLayout = headerLayout;
this.headerIcon = headerIcon;
this.iconFrame = iconFrame;
this.iconView = iconView;
this.titleText = titleText;
this.arrowIcon = arrowIcon;
this.subtitleText = subtitleText;
this.valueText = valueText;
this.footerLayout = footerLayout;
}
}
