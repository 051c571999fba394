/*
 * Public integer pair x and y with no methods, both starting at zero.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public final class IPOINT {
    public int x;
    public int y;
}
