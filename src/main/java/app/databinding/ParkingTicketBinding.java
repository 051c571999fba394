/*
 * Fills a card-payment ticket screen from a CardPaymentViewModel. setViewModel, or setVariable
 * with id 6, stores the model, sets bit 0x1 and requests a rebind, while invalidateAll sets bit
 * 0x2. executeBindings takes and clears the flags under the lock. If either bit was set, it reads
 * every getter once and writes eight labels and the confirm button's enabled state. Changes inside
 * the model are not observed, so new values appear only after another setViewModel or
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.CardPaymentViewModel;
import com.tortafen.naviking.telemetrics.R;

public class ParkingTicketBinding extends SettingsDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 10 to 16 are filled by view id from this table. The remaining slots, 0 to 9, come from
    // the views the layout tags for binding.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.google.firebase.abt.R.id.icon, 10);
    sViewsWithIds.put(R.id.diver, 11);
    sViewsWithIds.put(R.id.textViewParkingTimeTitle, 12);
    sViewsWithIds.put(R.id.textViewLicenseTitle, 13);
    sViewsWithIds.put(R.id.textViewTicketNumberTitle, 14);
    sViewsWithIds.put(R.id.textViewPaymentDeadlineTitle, 15);
    sViewsWithIds.put(R.id.textViewPriceTitle, 16);
  }

  /**
   * Bit 0x1 means the view model changed and bit 0x2 means invalidateAll ran. The initial -1 keeps
   * every bit set until invalidateAll replaces it.
   */
  private long mDirtyFlags = -1;

  public ParkingTicketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ParkingTicketBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[11]
            , (ImageView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[15]
            , (TextView) bindings[8]
            , (TextView) bindings[16]
            , (TextView) bindings[6]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
    );
    // Clears the binding tags of the root and of the nine views that executeBindings writes to.
    this.confirmButton.setTag(null);
    this.rootLayout.setTag(null);
    this.labelFirst.setTag(null);
    this.labelThird.setTag(null);
    this.labelFourth.setTag(null);
    this.labelSixth.setTag(null);
    this.labelEighth.setTag(null);
    this.labelTenth.setTag(null);
    this.labelTwelfth.setTag(null);
    this.labelThirteenth.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CardPaymentViewModel ViewModel) {
    // The model is stored before the flag is set and the rebind requested, so the pass that
    // follows reads the new value.
    this.viewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Id 6 is the same variable id that setVariable routes here. Observers of that property are
    // told it changed.
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Flags are copied and cleared inside the lock. A setViewModel arriving during the pass sets
      // a bit again, which causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CardPaymentViewModel viewModel = this.viewModel;
    java.lang.String viewModelPrice = null;
    java.lang.String viewModelCardNumber = null;
    java.lang.String viewModelExpiry = null;
    java.lang.String viewModelCardHolder = null;
    java.lang.String viewModelFormattedTime = null;
    java.lang.String viewModelZipCode = null;
    boolean viewModelIsPaymentInProgress = false;
    java.lang.String viewModelTitle = null;
    java.lang.String viewModelCvv = null;

    // Mask 0x3 covers both the model bit and the invalidateAll bit. With a null model the defaults
    // stay, so every label gets null and the in-progress flag stays false.
    if ((dirtyFlags & 0x3L) != 0) {
      if (viewModel != null) {
        // read viewModel.price
        viewModelPrice = viewModel.getPrice();
        // read viewModel.cardNumber
        viewModelCardNumber = viewModel.getCardNumber();
        // read viewModel.expiry
        viewModelExpiry = viewModel.getExpiry();
        // read viewModel.cardHolder
        viewModelCardHolder = viewModel.getCardHolder();
        // read viewModel.formattedTime
        viewModelFormattedTime = viewModel.getFormattedTime();
        // read viewModel.zipCode
        viewModelZipCode = viewModel.getZipCode();
        // read viewModel.paymentInProgress
        viewModelIsPaymentInProgress = viewModel.isPaymentInProgress();
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
        // read viewModel.cvv
        viewModelCvv = viewModel.getCvv();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The button is enabled only when a model exists and no payment is running. A null model
      // gives false, a model with paymentInProgress true gives false, and any other model gives
      // true.
      this.confirmButton.setEnabled(viewModel != null && !viewModelIsPaymentInProgress);
      TextViewBindingAdapter.setText(this.labelFirst, viewModelCardNumber);
      TextViewBindingAdapter.setText(this.labelThird, viewModelPrice);
      TextViewBindingAdapter.setText(this.labelFourth, viewModelCardHolder);
      TextViewBindingAdapter.setText(this.labelSixth, viewModelCvv);
      TextViewBindingAdapter.setText(this.labelEighth, viewModelZipCode);
      TextViewBindingAdapter.setText(this.labelTenth, viewModelExpiry);
      TextViewBindingAdapter.setText(this.labelTwelfth, viewModelFormattedTime);
      TextViewBindingAdapter.setText(this.labelThirteenth, viewModelTitle);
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 6 is accepted, and any other id returns false. The cast throws ClassCastException
    // for a value that is not a CardPaymentViewModel.
    if (6 == variableId) {
      setViewModel((CardPaymentViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
