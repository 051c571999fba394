/*
 * Marks a page that receives ViewFlow callbacks; it adds no members.
 */
package com.tortafen.ui;

public interface FlowPage extends ViewFlow.Callback {
}
