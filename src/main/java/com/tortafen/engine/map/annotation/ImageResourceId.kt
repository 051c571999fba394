package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

/**
 * Id of an image registered with the engine through addAppImageResources.
 */
@Keep
@JvmInline
value class ImageResourceId(val id: Int)
