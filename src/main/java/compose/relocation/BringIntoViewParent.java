/*
 * Single-method contract for bringing a region into view through a continuation-style call.
 */
package compose.relocation;

import al.a_2;

import rk.e_2;

import y1.q_2;

public abstract interface BringIntoViewParent
{
  public abstract Object bringIntoView(q_2 coordinates, a_2 rectProvider, e_2 continuation);
}
