/*
 * Holds an empty createPointAnnotationManager method; calling it does nothing.
 */
package com.tortafen.engine.map;

import androidx.annotation.Keep;

@Keep
public final class AnnotationApi {
    public final void createPointAnnotationManager() {
    }
}
