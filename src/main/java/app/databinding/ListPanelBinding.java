/*
 * Abstract binding for a panel that combines a button, a list inside a ViewFlipper, hint text and
 * two nested bindings for included layouts. It declares two bindable variables: a listener of type
 * OutstandingPaymentItem and an OutstandingPaymentViewModel. A concrete subclass must implement
 * their setters.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.parking.OutstandingPaymentItem;
import app.parking.OutstandingPaymentViewModel;

public abstract class ListPanelBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  /**
   * A nested binding of an included layout, so its own views are reached through it and not
   * directly.
   */
  @NonNull
  public final OutstandingPaymentItemBinding controlPanel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TitledItemBinding infoBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View panelView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ViewFlipper viewFlipper;

  @Bindable
  protected OutstandingPaymentItem mListener;

  @Bindable
  protected OutstandingPaymentViewModel mViewModel;

  /**
   * The parameter order differs from the field declaration order, so a subclass must pass views in
   * this order, with panelView second and guideline third.
   */
  protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, View panelView, Guideline guideline, TitledItemBinding infoBar,
      OutstandingPaymentItemBinding controlPanel, RecyclerView recycleView, TextView hintText,
      ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.panelView = panelView;
    this.guideline = guideline;
    this.infoBar = infoBar;
    this.controlPanel = controlPanel;
    this.recycleView = recycleView;
    this.hintText = hintText;
    this.viewFlipper = viewFlipper;
  }

  public abstract void setListener(@Nullable OutstandingPaymentItem Listener);

  public abstract void setViewModel(@Nullable OutstandingPaymentViewModel ViewModel);
}
