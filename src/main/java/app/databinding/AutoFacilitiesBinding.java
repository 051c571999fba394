/*
 * Holds typed references to the views of the auto facilities list item, plus the binding of its
 * included short-text road layout, and creates instances from R.layout.layout_auto_facilites
 * through static inflate helpers. A concrete subclass passes the located views to the protected
 * constructor, which fills the final fields. mInterchangeItem is the item state that the subclass
 * reads when it binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.list.HighwayListItemUiState;
import com.tortafen.naviking.telemetrics.R;

public abstract class AutoFacilitiesBinding extends ViewDataBinding {

    public final LinearLayoutCompat rootLayout;
    public final ImageView autoTopImage;
    public final TextView mainFieldText;
    public final ImageView iconImage;
    public final ImageView chargingStationImage;
    public final ImageView gasStationImage;
    /**
     * The subclass's executeBindings reads this item; null is allowed and gives icon resource 0
     * there.
     */
    protected HighwayListItemUiState mInterchangeItem;

    protected AutoFacilitiesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayoutCompat rootLayout, ImageView autoTopImage, TextView mainFieldText
        , ImageView iconImage, ImageView chargingStationImage, ImageView gasStationImage
        , SimpleTextBaseBinding shortTextRoad, ViewFlipper viewFlipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.autoTopImage = autoTopImage;
        this.mainFieldText = mainFieldText;
        this.iconImage = iconImage;
        this.chargingStationImage = chargingStationImage;
        this.gasStationImage = gasStationImage;
        this.shortTextRoadBinding = shortTextRoad;
        this.viewFlipper = viewFlipper;
       }

    public final ViewFlipper viewFlipper;
    public final SimpleTextBaseBinding shortTextRoadBinding;

  /**
   * Three-argument form for callers that have no component; it delegates to the four-argument
   * inflate with null.
   */
  public static AutoFacilitiesBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // the default component is looked up but not passed on
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Delegates to ViewDataBinding.inflateInternal with this layout id; attachToRoot decides whether
   * the inflated view is added to root.
   */
  public static AutoFacilitiesBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_auto_facilites, root, attachToRoot, component);
  }

}
