/*
 * Holds a ListView and a ViewFlipper as final fields for callers, and declares no view-model
 * variable.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

public abstract class ListFlipperBinding extends ViewDataBinding {
  public final ListView list;

  public final ViewFlipper flipper;

  protected ListFlipperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView list, ViewFlipper flipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.flipper = flipper;
  }
}
