/*
 * Abstract base that exposes three digit ImageViews as final public fields. A subclass supplies
 * them once through the protected constructor, together with the component, root view and local
 * field count for ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageDigitsBinding extends ViewDataBinding {
@NonNull
public final ImageView imageDigit1;
@NonNull
public final ImageView imageDigit2;
@NonNull
public final ImageView imageDigit3;
protected ImageDigitsBinding(Object _bindingComponent, View _root, int _localFieldCount
, ImageView imageDigit1
, ImageView imageDigit2
, ImageView imageDigit3
) {
super(_bindingComponent, _root, _localFieldCount);
this.imageDigit1 = imageDigit1;
this.imageDigit2 = imageDigit2;
this.imageDigit3 = imageDigit3;
}
}
