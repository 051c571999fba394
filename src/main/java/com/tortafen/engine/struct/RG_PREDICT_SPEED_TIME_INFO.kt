package com.tortafen.engine.struct

import androidx.annotation.Keep

/**
 * 預估車速與時間
 * @property pidx Int       行車路線設計圖索引
 * @property tf_speed Int   車速 (單位：km/hr)
 * @property tf_travel_time Int 行車經過時間 (單位：sec)
 */
@Keep
data class RG_PREDICT_SPEED_TIME_INFO(
    val pidx: Int,
    val tf_speed: Int,
    val tf_travel_time: Int
)
