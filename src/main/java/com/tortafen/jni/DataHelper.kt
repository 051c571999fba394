package com.tortafen.jni

import androidx.annotation.Keep

/**
 * Passes data through the native KwEngine library.
 */
@Keep
class DataHelper {
    @Keep
    external fun process(json: String?): String?
    companion object {
        // Runs when DataHelper is first initialised, so KwEngine loads before any process call.
        init { System.loadLibrary("KwEngine") }
    }
}
