package com.tortafen.engine.model.flag

import androidx.annotation.Keep

/**
 * Flag of a guide-info request, passed to the engine as a Boolean.
 */
@Keep
@JvmInline
value class IncludeRoadName(val value: Boolean)
