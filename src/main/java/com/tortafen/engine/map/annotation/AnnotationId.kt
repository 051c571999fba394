package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

/**
 * Annotation ID
 */
@Keep
@JvmInline
value class AnnotationId(val id: Int)
