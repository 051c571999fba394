/*
 * Binds a speed section layout with a LinearLayout root and seven views registered by id: title,
 * center and bottom LinearLayouts, a section title TextView, a SpeedSectionTunnelView, an icon and
 * a limit TextView. mapBindings fills eight slots, with the root at 0 and the ids at 1 to 7. The
 * private constructor casts them and passes them to SpeedSectionTunnelBinding. The layout has no
 * expressions, so rebinding only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.tortafen.naviking.telemetrics.R;

public class SpeedSectionTunnelBinding2 extends SpeedSectionTunnelBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.speed_section_tunnel_title_lay, 1);
    sViewsWithIds.put(R.id.section_title_tv, 2);
    sViewsWithIds.put(R.id.speed_section_tunnel_center_lay, 3);
    sViewsWithIds.put(R.id.section_tunnel_progress_view, 4);
    sViewsWithIds.put(R.id.speed_section_tunnel_bottom_lay, 5);
    sViewsWithIds.put(R.id.speed_section_tunnel_icon, 6);
    // The slots run from 1 to 7 with no gaps; adding an id needs both a new slot here and a higher
    // mapBindings count.
    sViewsWithIds.put(R.id.speed_section_tunnel_limit, 7);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  /**
   * -1 leaves the binding pending until the first executeBindings.
   */
  private long dirtyFlags = -1;

  public SpeedSectionTunnelBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 is one root slot plus the seven ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private SpeedSectionTunnelBinding2(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    // Trace of the order: section_title_tv from slot 2, the progress view from slot 4 cast to
    // SpeedSectionTunnelView, the bottom and center layouts from slots 5 and 3, the icon from 6,
    // the limit text from 7, and the title layout from slot 1 last.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (com.tortafen.widget.speedcam.SpeedSectionTunnelView) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[3], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[7], (android.widget.LinearLayout) bindings[1]);
    // initialize components
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that located the root; setRootTag then stores this binding on the root view.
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
    // Called after the lock is released; it only schedules executeBindings.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no expressions, so a rebind does nothing beyond clearing the flag.
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any value other than 0, including the initial -1, reports pending bindings.
      if (dirtyFlags == 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: no observable fields are registered, since 0 is passed as the local field
    // count.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return true;
  }
}
