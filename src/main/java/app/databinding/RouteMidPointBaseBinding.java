/*
 * Exposes the views of a route mid-point panel as final fields, so callers can attach listeners
 * and change visibility directly. The fields are six buttons, two groups, a barrier, two dividers
 * and three labels. There is no view-model variable and no setter: the constructor passes the root
 * and local field count to ViewDataBinding and stores each view the concrete subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class RouteMidPointBaseBinding extends ViewDataBinding {
  public final Barrier midPointBarrier;

  public final Button addMidButton;

  public final Button deleteMidButton;

  public final Button exchangeButton;

  public final Button setDestButton;

  public final Button setMidButton;

  public final Button setStartButton;

  /**
   * ConstraintLayout Group fields let one visibility change apply to all the children a group
   * references.
   */
  public final Group addMidGroup;

  public final Group inputMidGroup;

  public final ImageView dividerTop;

  public final ImageView dividerBottom;

  public final TextView addMidLabel;

  public final TextView routeLabel;

  public final TextView destLabel;

  /**
   * Argument order differs from the order of the id table in the subclass, so the subclass's casts
   * decide which view lands in which field.
   */
  protected RouteMidPointBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier midPointBarrier, Button addMidButton, Button deleteMidButton, Button exchangeButton,
      Button setDestButton, Button setMidButton, Button setStartButton, Group addMidGroup,
      Group inputMidGroup, ImageView dividerTop, ImageView dividerBottom, TextView addMidLabel,
      TextView routeLabel, TextView destLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.midPointBarrier = midPointBarrier;
    this.addMidButton = addMidButton;
    this.deleteMidButton = deleteMidButton;
    this.exchangeButton = exchangeButton;
    this.setDestButton = setDestButton;
    this.setMidButton = setMidButton;
    this.setStartButton = setStartButton;
    this.addMidGroup = addMidGroup;
    this.inputMidGroup = inputMidGroup;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.addMidLabel = addMidLabel;
    this.routeLabel = routeLabel;
    this.destLabel = destLabel;
  }
}
