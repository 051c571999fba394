/*
 * Abstract holder for five views: a title TextView, a ListView, a LinearLayout button row and two
 * Buttons. A subclass constructor passes them in once through the protected constructor, and this
 * class adds no binding logic beyond what ViewDataBinding provides.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HelpBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommonProblem;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ListView vrHelpListview;

  /**
   * Each argument is stored unchanged. Because two parameters share the Button type, swapping
   * btnCommonProblem and btnNext would still compile, but each field would then refer to the wrong
   * button.
   */
  protected HelpBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCommonProblem, LinearLayout btnLayout, Button btnNext, TextView tvTitle,
      ListView vrHelpListview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommonProblem = btnCommonProblem;
    this.btnLayout = btnLayout;
    this.btnNext = btnNext;
    this.tvTitle = tvTitle;
    this.vrHelpListview = vrHelpListview;
  }
}
