/*
 * Empty abstract class with no members, which subclasses can only extend as a shared type.
 */
package com.tortafen.widget;

public abstract class WidgetBase {
}
