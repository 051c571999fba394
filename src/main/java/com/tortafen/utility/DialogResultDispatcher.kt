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
            // result codes 5, 10 and 12 map to cancel, finish and start
            when(requestCode){
                5 -> onResultCallback?.onCancel()
                10 -> onResultCallback?.onFinish()
                12 -> onResultCallback?.onStart()
            }
        }
    }
}
