/*
 * Contract for a responder that brings a child rectangle into view, plus a static bridge that
 * emulates a Kotlin default argument for it.
 */
package compose.relocation;

import rk.e_2;

public abstract interface BringIntoViewResponder
{
  public abstract Object bringChildIntoView(l1.h_2 rect, e_2 continuation);

  // Default-argument bridge: bit 0 of the mask means the rect was omitted
  public static Object bringChildIntoViewDefault(BringIntoViewResponder responder, l1.h_2 rect, e_2 continuation, int mask, Object marker)
  {
    // A non-null marker is rejected, so the bridge serves only direct calls. A cleared bit 0 keeps
    // the rect as given.
    if (marker != null)
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bringIntoView");
    l1.h_2 target = rect;
    if ((mask & 0x1) != 0)
      target = null;
    return responder.bringChildIntoView(target, continuation);
  }
}
