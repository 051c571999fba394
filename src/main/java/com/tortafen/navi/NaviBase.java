/*
 * Empty abstract base class with only a no-argument constructor and no state.
 */
package com.tortafen.navi;

public abstract class NaviBase {

    public NaviBase() {}
}
