package com.tortafen.engine.struct

import androidx.annotation.Keep

/**
 * AI科技執法設定
 * @property enable Boolean
 * @property settingId Int
 * @property description String
 */
@Keep
class AI_Camera_Setting {
    /**
     * Defaults allow a no-argument instance whose fields are filled in afterwards.
     */
    var enable: Boolean = false
    var settingId: Int = 0
    var description: String = ""
}
