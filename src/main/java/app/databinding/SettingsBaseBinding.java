/*
 * Abstract binding that exposes the views of a settings screen with a ConstraintLayout: ten
 * SettingsButtonWidget rows, two Buttons, a Switch, three ImageViews, six TextViews, a
 * FrameLayout, two LinearLayouts, a Barrier, a Guideline and a TitledItemBinding for a titled part
 * of the layout. A subclass constructor locates them all and passes them, in the parameter order
 * below, to the protected constructor, which only stores them. The class declares no variables and
 * does no binding work of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SettingsButtonWidget;

public abstract class SettingsBaseBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout helper that places constrained views against the edge of a set of
   * referenced views; it is a layout aid, not a visible control.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * buttonRight and buttonRightDown are SettingsButtonWidget instances, like the row fields below.
   */
  @NonNull
  public final SettingsButtonWidget buttonRight;

  @NonNull
  public final SettingsButtonWidget buttonRightDown;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final Button buttonViewTrackList;

  /**
   * The eight fields named ...Row are all the same widget type, so they can only be told apart by
   * field name.
   */
  @NonNull
  public final SettingsButtonWidget passwordRow;

  @NonNull
  public final SettingsButtonWidget profileRow;

  @NonNull
  public final SettingsButtonWidget protectRow;

  @NonNull
  public final SettingsButtonWidget recordRow;

  @NonNull
  public final SettingsButtonWidget settingRow;

  @NonNull
  public final SettingsButtonWidget showRow;

  @NonNull
  public final SettingsButtonWidget warningRow;

  @NonNull
  public final SettingsButtonWidget youtubeRow;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Another ConstraintLayout helper: a fixed anchor line used for positioning, with nothing drawn.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final ImageView imageViewOne2;

  @NonNull
  public final ImageView imageViewOne3;

  /**
   * Typed as TitledItemBinding rather than as a view, so the views of that part are reached
   * through this object's own members.
   */
  @NonNull
  public final TitledItemBinding toolbar;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  /**
   * android.widget.Switch; its checked state is not bound by this class, so callers read and set
   * it directly.
   */
  @NonNull
  public final Switch switchView;

  /**
   * The TextView and ImageView names come in numbered groups (One, One2, One3 and Two, Two2,
   * Two3); each field holds exactly the view passed in the matching parameter position.
   */
  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final TextView textViewOne2;

  @NonNull
  public final TextView textViewOne3;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final TextView textViewTwo2;

  @NonNull
  public final TextView textViewTwo3;

  /**
   * All 29 parameters are positional, and many share a type (ten SettingsButtonWidget and six
   * TextView), so passing two same-typed arguments in swapped order compiles but wires the wrong
   * view to each field.
   */
  protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, SettingsButtonWidget buttonRight, SettingsButtonWidget buttonRightDown,
      Button buttonTwo, Button buttonViewTrackList, SettingsButtonWidget passwordRow,
      SettingsButtonWidget profileRow, SettingsButtonWidget protectRow,
      SettingsButtonWidget recordRow, SettingsButtonWidget settingRow,
      SettingsButtonWidget showRow, SettingsButtonWidget warningRow,
      SettingsButtonWidget youtubeRow, ConstraintLayout rootLayout, Guideline guideline,
      ImageView imageViewOne, ImageView imageViewOne2, ImageView imageViewOne3,
      TitledItemBinding toolbar, FrameLayout frameLayout, LinearLayout layoutOne,
      LinearLayout layoutTwo, Switch switchView, TextView textViewOne, TextView textViewOne2,
      TextView textViewOne3, TextView textViewTwo, TextView textViewTwo2, TextView textViewTwo3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.buttonRight = buttonRight;
    this.buttonRightDown = buttonRightDown;
    this.buttonTwo = buttonTwo;
    this.buttonViewTrackList = buttonViewTrackList;
    this.passwordRow = passwordRow;
    this.profileRow = profileRow;
    this.protectRow = protectRow;
    this.recordRow = recordRow;
    this.settingRow = settingRow;
    this.showRow = showRow;
    this.warningRow = warningRow;
    this.youtubeRow = youtubeRow;
    this.rootLayout = rootLayout;
    this.guideline = guideline;
    this.imageViewOne = imageViewOne;
    this.imageViewOne2 = imageViewOne2;
    this.imageViewOne3 = imageViewOne3;
    this.toolbar = toolbar;
    this.frameLayout = frameLayout;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.switchView = switchView;
    this.textViewOne = textViewOne;
    this.textViewOne2 = textViewOne2;
    this.textViewOne3 = textViewOne3;
    this.textViewTwo = textViewTwo;
    this.textViewTwo2 = textViewTwo2;
    this.textViewTwo3 = textViewTwo3;
  }
}
