/*
 * Base binding for a layout with one TextView. It holds a HighwayListItemUiState and declares
 * setViewModel for a concrete subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.list.HighwayListItemUiState;

public abstract class SimpleTextBaseBinding extends ViewDataBinding {
  public final TextView mainText;

  protected HighwayListItemUiState mViewModel;

  protected SimpleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mainText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainText = mainText;
  }

  public abstract void setViewModel(HighwayListItemUiState viewModel);
}
