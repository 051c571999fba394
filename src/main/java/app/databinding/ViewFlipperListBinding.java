/*
 * Abstract binding exposing a ConstraintLayout root, a RecyclerView, hint text and a ViewFlipper.
 * The constructor parameter order is root, list, hint, flipper, which differs from the field
 * order, so subclasses must follow the parameters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewFlipperListBinding extends ViewDataBinding {
  @NonNull
  public final TextView hintText;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  protected ViewFlipperListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, RecyclerView recycleView, TextView hintText,
      ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recycleView = recycleView;
    this.hintText = hintText;
    this.viewFlipper = viewFlipper;
  }
}
