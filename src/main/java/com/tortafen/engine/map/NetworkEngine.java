package com.tortafen.engine.map;

import androidx.annotation.Keep;

/**
 * 提供給外部訊號的 Interface
 */
@Keep
public interface NetworkEngine {
}
