/*
 * Contract to request that a rectangle be brought into view and to compute an adjusted rectangle.
 */
package compose.relocation;

import al.a_2;

import rk.e_2;

public abstract interface BringIntoViewRequester
{
	public abstract Object bringIntoViewRect(a_2 rectProvider, e_2 continuation);

	public abstract l1.h_2 calculateRect(l1.h_2 rect);
}
