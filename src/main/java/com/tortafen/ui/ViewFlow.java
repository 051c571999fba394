package com.tortafen.ui;

/**
 * Holds the Callback contract that FlowPage extends. Its callers use no members of it.
 */
public interface ViewFlow {
    interface Callback {
    }
}
