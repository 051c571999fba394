/*
 * Finds the help layout's views and hands them to the base binding. The public constructor calls
 * mapBindings with six slots: slot 0 holds the RelativeLayout root and slots 1 to 5 hold the ids
 * registered below. The private constructor then casts each slot and passes it in the base
 * constructor's parameter order. The layout has no expressions, so dirtyFlags only records whether
 * a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class HelpBinding extends HelpBaseBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id's number is its slot in the array filled by mapBindings.
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.btn_layout, 2);
    sViewsWithIds.put(R.id.btn_common_problem, 3);
    sViewsWithIds.put(R.id.btn_next, 4);
    // Every slot must stay below the count of 6 passed to mapBindings, so adding an id means
    // raising that count.
    sViewsWithIds.put(R.id.vr_help_listview, 5);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;

  /**
   * -1 counts as pending until the first executeBindings sets the flag to 0.
   */
  private long dirtyFlags = -1;

  public HelpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private HelpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The slots are reordered to match the base parameters. For example, btnCommonProblem comes
    // first from slot 3 (btn_common_problem), then btnLayout from slot 2, btnNext from slot 4,
    // tvTitle from slot 1 and the list from slot 5.
    super(bindingComponent, root, 0, (android.widget.Button) bindings[3], (android.widget.LinearLayout) bindings[2], (android.widget.Button) bindings[4], (android.widget.TextView) bindings[1], (android.widget.ListView) bindings[5]);
    // initialize components
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    // Removes the layout tag used to locate the root; setRootTag then links this binding to the
    // root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // runtime flag invalidate
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags == 0) {
        // Only exactly 0 means up to date; any other value, including the initial -1, reports
        // pending bindings.
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so this never asks for a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
