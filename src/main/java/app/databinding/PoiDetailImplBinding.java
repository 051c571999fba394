/*
 * Resolves a ConstraintLayout-rooted detail layout into a divider and seven text views, and keeps
 * a SubscriptionViewModel when one is set. executeBindings only clears the dirty flag and reads no
 * model, so setting a model changes no view here. The public view fields keep whatever the layout
 * defines.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.booking.SubscriptionViewModel;
import com.tortafen.naviking.telemetrics.R;

public class PoiDetailImplBinding extends PoiDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_line_div, 1);
    sViewsWithIds.put(R.id.text_description, 2);
    sViewsWithIds.put(R.id.text_description_url, 3);
    sViewsWithIds.put(R.id.text_app, 4);
    sViewsWithIds.put(R.id.text_web, 5);
    sViewsWithIds.put(R.id.text_tariff, 6);
    sViewsWithIds.put(R.id.text_commodity, 7);
    sViewsWithIds.put(R.id.text_title, 8);
  }

  /**
   * Comes from slot 0 and is kept here because the superclass has no root field.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1;

  public PoiDetailImplBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses nine slots: the root at 0, then the ids from image_line_div to text_title at 1 to 8, in
    // table order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private PoiDetailImplBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The superclass order is divider, app, commodity, description, description URL, tariff,
    // title, web, so the slots go in as 1, 4, 7, 2, 3, 6, 8, 5.
    super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    switch (localFieldId) {
      case 0: {
        return false;
      }
    }
    return false;
  }

  /**
   * Only stores the reference: no dirty bit is set and no rebind is requested.
   */
  @Override
  public void setPoiDetail(@Nullable SubscriptionViewModel PoiDetail) {
    this.mPoiDetail = PoiDetail;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Id 6 routes to setPoiDetail and other ids return false. The cast throws for a value that is
    // not a SubscriptionViewModel.
    if (6 == variableId) {
      setPoiDetail((SubscriptionViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
