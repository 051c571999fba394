/*
 * Injection contract: BaseInjectedActivity casts its Hilt activity component to it and passes
 * itself in.
 */
package com.tortafen.ui;

public interface ActivityInjector {
    void inject(UIDeclareActivity activity);
}
