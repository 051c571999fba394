/*
 * Fills seven views of a billing layout from plain String getters of a ParkingBillViewModel: four
 * settings rows get a summary and three text views get text. No observable is registered, so model
 * changes never mark anything dirty on their own. Views change only after setViewModel (bit 0x1)
 * or invalidateAll (bit 0x2) sets mDirtyFlags and asks for a rebind. executeBindings then reads
 * every getter once and writes all seven views together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.parking.ParkingBillViewModel;
import com.tortafen.widget.SettingsButtonWidget;

public class LicenseScreenBinding extends LicenseScreenBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is the root, slots 1 to 7 are the bound views found through tags, and slots 8 to 13
   * hold views that have ids but no expressions.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.imageViewLogo, 8);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textViewNote, 9);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textViewLicenseTitle, 10);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textViewDetailTitle, 11);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.textViewDetail2, 12);
    sViewsWithIds.put(com.tortafen.naviking.telemetrics.R.id.buttonConfirm, 13);
  }

  private final LinearLayout mRootLayout;

  private long mDirtyFlags = -1L;

  public LicenseScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 14 slots cover indices 0 through 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private LicenseScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] objects) {
    // The local field count is 0 because nothing observable is registered. midGuideline and
    // logoImage receive null, and the view with id imageViewLogo at slot 8 goes into spareImage.
    super(bindingComponent, root, 0, (Button) objects[13], null, null, (ImageView) objects[8], (SettingsButtonWidget) objects[4], (SettingsButtonWidget) objects[6], (SettingsButtonWidget) objects[7], (SettingsButtonWidget) objects[5], (TextView) objects[2], (TextView) objects[3], (TextView) objects[12], (TextView) objects[11], (TextView) objects[10], (TextView) objects[9], (TextView) objects[1]);
    this.mRootLayout = (LinearLayout) objects[0];
    this.mRootLayout.setTag(null);
    // Clears the tags data binding used to locate the bound views, now that mapping is done.
    this.settingsItemFirst.setTag(null);
    this.settingsItemSecond.setTag(null);
    this.settingsItemThird.setTag(null);
    this.settingsItemFourth.setTag(null);
    this.licenseTitleText.setTag(null);
    this.licenseDetailText.setTag(null);
    this.footerText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(ParkingBillViewModel viewModel) {
    // Sets 0x1 and requests a rebind. The views are updated in the next executeBindings pass, not
    // here.
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelRemarkText = null;
    java.lang.String viewModelSuccessListText = null;
    java.lang.String viewModelCarNumber = null;
    java.lang.String viewModelTotalAmountText = null;
    ParkingBillViewModel viewModel = mViewModel;
    java.lang.String viewModelCardNumberText = null;
    java.lang.String viewModelSuccessCountText = null;
    java.lang.String viewModelParkingLocation = null;

    // The mask 0x3 covers both bits. The whole model is a single dependency, so any pass with work
    // to do reads all seven getters.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null model every value stays null, and each summary and text below is set to
        // null, which clears what was shown.
        if (viewModel != null) {
            // read viewModel.remarkText
            viewModelRemarkText = viewModel.getRemarkText();
            // read viewModel.successListText
            viewModelSuccessListText = viewModel.getSuccessListText();
            // read viewModel.carNumber
            viewModelCarNumber = viewModel.getCarNumber();
            // read viewModel.cardNumberText
            viewModelCardNumberText = viewModel.getCardNumberText();
            // read viewModel.successCountText
            viewModelSuccessCountText = viewModel.getSuccessCountText();
            // read viewModel.parkingLocation
            viewModelParkingLocation = viewModel.getParkingLocation();
            // read viewModel.totalAmountText
            viewModelTotalAmountText = viewModel.getTotalAmountText();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

        // The rows receive, in order, the car number, the card number text, the total amount text
        // and the parking location. Below them, the footer text gets the success count.
        this.settingsItemFirst.setSummary(viewModelCarNumber);
        this.settingsItemSecond.setSummary(viewModelCardNumberText);
        this.settingsItemThird.setSummary(viewModelTotalAmountText);
        this.settingsItemFourth.setSummary(viewModelParkingLocation);
        TextViewBindingAdapter.setText(this.licenseTitleText, viewModelRemarkText);
        TextViewBindingAdapter.setText(this.licenseDetailText, viewModelSuccessListText);
        TextViewBindingAdapter.setText(this.footerText, viewModelSuccessCountText);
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
      // 0x2 on its own is enough for a full pass, because the mask 0x3 contains it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No LiveData or observable field is registered, so this always returns false. Values changed
    // inside the model appear only after setViewModel or invalidateAll.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only variable id 6 is handled; any other id returns false without applying anything.
    if (6 == variableId) {
      setViewModel((ParkingBillViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
