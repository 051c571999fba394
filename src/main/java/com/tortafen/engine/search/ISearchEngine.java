/*
 * Empty interface with no methods, kept by the Keep annotation.
 */
package com.tortafen.engine.search;

import androidx.annotation.Keep;

@Keep
public interface ISearchEngine {
}
