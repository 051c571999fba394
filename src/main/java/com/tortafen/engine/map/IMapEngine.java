package com.tortafen.engine.map;

import androidx.annotation.Keep;

/**
 * 提供給外部地圖引擎的 Interface
 */
@Keep
public interface IMapEngine {
}
