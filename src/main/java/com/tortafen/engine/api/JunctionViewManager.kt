/*
 * Polls the native engine for junction view changes and keeps one Bitmap for them. checkUpdate
 * reads the info, marks a refresh when a new id appears, creates the bitmap once a size is known,
 * and redraws it only while a refresh is pending. reset forgets the id so the same junction draws
 * again, and release frees the bitmap so the next checkUpdate recreates it.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import androidx.annotation.Keep

/**
 * 這裡是用來顯示 路口展開圖(交流道或路口)的
 */
class JunctionViewManager private constructor(
    jai: JunctionApiInterface
) : JunctionApiInterface by jai {

    private var needRefresh = false
    private var junctionId = ""
    private var bitmap: Bitmap? = null

    private val width: Int
        get() = wrapWidth.value

    private val height: Int
        get() = wrapHeight.value

    private val id: String
        get() = wrapId.value

    /**
     * 若拿此結果拿來顯示時，
     * 得在使用前做判斷，是否呼叫[isNightMode]，以便外部決定是否顯示夜間模式下的 UI。
     */

    fun checkUpdate(): JunctionViewResult? {
        if (!updateInfo()) {
            return null
        }

        // For example, the ids "A", "A", "B" mark a refresh on the first and third calls only, and
        // an empty id never changes junctionId.
        if (id.isNotEmpty() && id != junctionId) {
            junctionId = id
            needRefresh = true
        }

        if (bitmap == null && width != 0 && height != 0) {
            bitmap = Bitmap.createBitmap(width, height, config)
        }

        val updated = if (needRefresh) {
            // If there is no bitmap or the native draw fails, needRefresh stays true and the next
            // call retries.
            bitmap?.let { updateBitmap(it) }.ensureSuccessOrElseMarkNeedRefresh()
        } else {
            false
        }

        return bitmap?.let { JunctionViewResult(updated, it) }
    }

    /**
     * 確認這個動作有執行成功之後，才把[needRefresh]重製 。
     */
    private fun Boolean?.ensureSuccessOrElseMarkNeedRefresh() = (this == true).also {
        if (it) {
            needRefresh = false
        }
    }

    /**
     * 這邊是用來重設狀態。
     */
    fun reset() {
        junctionId = ""
        needRefresh = false
    }

    /**
     * 若不再需要了，需透過這個方法釋放，否則會佔用經多的記憶體空間。
     */
    @Keep
    fun release() {
        bitmap?.recycle()
        bitmap = null
    }

    companion object {

        private val instance = JunctionViewManager(
            jai = JunctionApiImpl()
        )

        fun getInstance() = instance

        private val config = Bitmap.Config.ARGB_8888
    }
}
