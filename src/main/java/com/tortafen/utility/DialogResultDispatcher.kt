package com.tortafen.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object DialogResultDispatcher {

    /**
     * Callbacks run later on the main thread, never inline. Codes other than 5, 10 and 12 are
     * ignored.
     */
    fun dispatchResult(onResultCallback: FileMoveTask.TaskCallback?,requestCode: Int) {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // result codes 5, 10 and 12: moving the map data, deleting the backup, deleting the
            // current data
            when(requestCode){
                5 -> onResultCallback?.onMoveMapDataToSd()
                10 -> onResultCallback?.onDeleteTempData()
                12 -> onResultCallback?.onDeleteCurrentMapData()
            }
        }
    }
}
