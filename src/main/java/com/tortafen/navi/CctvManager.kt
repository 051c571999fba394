package com.tortafen.navi

import com.tortafen.model.tmc.CameraInfo

/**
 * The road camera whose stream the navigation screen shows; one at a time.
 */
object CctvManager {
    private var current: CameraInfo? = null

    fun setCurrent(info: CameraInfo) {
        current = info
    }

    fun getTitle(): String = current?.cameraName ?: ""

    /** Shown under the title; a camera carries no more than its name. */
    fun getDescription(): String = ""

    fun isShowing(): Boolean = current != null

    fun dismiss() {
        current = null
    }
}
