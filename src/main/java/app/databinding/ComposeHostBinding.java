/*
 * Abstract holder for the single ComposeView of a layout: a concrete subclass finds the view and
 * passes it to the constructor, which stores it unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class ComposeHostBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  protected ComposeHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }
}
