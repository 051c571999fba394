/*
 * Converts a float-based rect to an android.graphics.Rect. Inside a Compose composition, it also
 * remembers one AndroidBringIntoViewParent for the current View and reuses it across
 * recompositions.
 */
package compose.relocation;

import android.graphics.Rect;
import android.view.View;

import androidx.compose.ui.platform.d0_2;

import v0.m_2;

public abstract class BringIntoViewUtils
{
  private static final Rect toRect(l1.h_2 rect)
  {
    // Arguments follow Rect's left, top, right, bottom order. Each int cast truncates toward zero,
    // so 10.7 becomes 10 and -0.5 becomes 0.
    return new Rect((int)rect.i(), (int)rect.l(), (int)rect.j(), (int)rect.e());
  }

  public static final Rect toAndroidRect(l1.h_2 rect)
  {
    return toRect(rect);
  }

  public static final BringIntoViewParent rememberDefaultParent(v0.k_2 composer, int changed)
  {
    composer.y(-1031410916);
    if (m_2.M())
      m_2.X(-1031410916, changed, -1, "androidx.compose.foundation.relocation.rememberDefaultBringIntoViewParent (BringIntoViewResponder.android.kt:28)");
    View view = (View)composer.f(d0_2.k());
    composer.y(1157296644);
    boolean viewChanged = composer.Q(view);
    Object remembered = composer.z();
    // A parent is built only when the View differs from the previous composition or nothing has
    // been stored yet. Otherwise the stored instance is returned.
    if (viewChanged || (remembered == v0.k_2.a.a()))
    {
      remembered = new AndroidBringIntoViewParent(view);
      composer.s(remembered);
    }
    composer.P();
    AndroidBringIntoViewParent parent = (AndroidBringIntoViewParent)remembered;
    if (m_2.M())
      m_2.W();
    composer.P();
    return parent;
  }
}
