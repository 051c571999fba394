/*
 * Builds the list of candidate road names ahead of the vehicle and marks which one is current.
 * getRoadNameListIfActive and isRoadNameAvailable apply the same gate: nav 1 or an inactive guide
 * clears the engine's IPC data through resetGuide. Otherwise getRoadNameList reads up to six
 * candidates from NaviBridge.
 */
package com.tortafen.navi

import app.navi2.NaviBridge
import com.tortafen.engine.struct.MM_IPC_CAND_INFO

/**
 * 負責組裝「前方道路名稱候選清單」，並計算目前候選清單中的 current 位置。
 */
class RoadNameProvider {
    fun getRoadNameList(
        normalRoadString: String,
        splitChar: String? = null
    ): IpcUiState {
        val roadNameList = mutableListOf<String>()
        var currIdx = 0
        // Six slots are initialized because getIpcCandidates fills the given array and returns how
        // many it used. A count above six makes arr[i] throw ArrayIndexOutOfBoundsException, a
        // subclass caught below, so the names already gathered are kept.
        val arr = arrayOfNulls<MM_IPC_CAND_INFO>(6)

        try {
            for (i in arr.indices) {
                val cand_info = MM_IPC_CAND_INFO()
                cand_info.init()
                arr[i] = cand_info
            }

            val routeCount = NaviBridge.getIpcCandidates(arr, 6)

            for (i in 0..<routeCount) {
                try {
                    val info = arr[i]
                    val name = info?.roadname.let {
                        if (it.isNullOrEmpty()) {
                            normalRoadString
                        } else {
                            it
                        }
                    }
                    // A null slot or a nonzero is_curr marks the current road, and when several
                    // are marked the last one sets currIdx. Example: roadnames "A" and "" with
                    // is_curr 0 and 1 give [A, splitChar + normalRoadString] and currIdx 1.
                    if (info == null || info.is_curr != 0) {
                        currIdx = i
                        roadNameList.add((splitChar ?: "") + name)
                    } else {
                        roadNameList.add(name)
                    }
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                    break
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return IpcUiState(roadNameList, currIdx)
    }

    fun getRoadNameListIfActive(
        nav: Int,
        normalRoadString: String,
        splitChar: String?
    ): IpcUiState? {
        if (nav == 1) {
            resetGuide()
            return null
        } else if (isGuideActive(getGuideStatus())) {
            return getRoadNameList(normalRoadString, splitChar)
        } else {
            resetGuide()
            return null
        }
    }

    fun isNotStopState(nav: Int): Boolean {
        return nav != 1
    }

    fun isRoadNameAvailable(nav: Int): Boolean {
        if (!isNotStopState(nav)) return false
        return if (isGuideActive(getGuideStatus())) true else {
            resetGuide()
            false
        }
    }

    fun setGuideMode(mode: Int) {
        com.tortafen.engine.KwEngineSysJni.SYS_SetGuideMode(mode)
    }

    fun resetGuide() {
        NaviBridge.clearIpc()
    }

    private fun hasNearRoad(): Boolean {
        return NaviBridge.hasNearRoad()
    }

    private fun getGuideStatus(): Int {
        return NaviBridge.findNearRoad()
    }

    /**
     * findNearRoad has already run as the caller's argument by the time hasNearRoad is checked, so
     * both engine calls happen on every check.
     */
    private fun isGuideActive(status: Int): Boolean {
        return hasNearRoad() && status > 0
    }

    companion object
}
