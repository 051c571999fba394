package com.tortafen.navi

import com.tortafen.model.tmc.CameraInfo

/** The cameras of the last CCTV result, shared by the screens that request streams. */
object CctvRequestState {
    var cameras: List<CameraInfo> = emptyList()
        private set

    fun update(list: List<CameraInfo>) {
        cameras = list
    }
}
