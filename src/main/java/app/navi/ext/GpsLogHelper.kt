/*
 * Handles GPS log recording. The on/off switch is a setting kept by AppSettings. startLog has the
 * engine's GPS write events into a log folder under the user data directory, and stopLogging ends
 * recording through NaviBridge. startLog does not check the setting itself.
 */
package app.navi.ext

import android.content.Context
import app.navi2.NaviBridge
import com.tortafen.engine.Engine
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MapStorageManager

object GpsLogHelper {

    private var tag = "RecordGpsLogManager"

    private var logDir = "log/"

    @JvmStatic
    fun isLogEnabled(ctx: Context): Boolean {
        return AppSettings.isRecordGpsLog(ctx)
    }


    /**
     * 設置log紀錄開關
     *
     * @param ctx 上下文
     * @param enable 是否開啟
     */
    @JvmStatic
    fun setLogEnabled(ctx: Context?, enable: Boolean) {
        ctx.let {
            AppSettings.setRecordGpsLog(
                it, enable
            )
        }
    }

    /**
     * 開始紀錄log
     * @param ctx 上下文
     * @param engine 引擎
     */
    @JvmStatic
    fun startLog(ctx: Context, engine: Engine) {
        engine.let {
            it.gps.logEventStart(
                getLogDir(ctx), 5
            )
        }
    }

    /**
     * 停止紀錄log
     */
    fun stopLogging() {
        NaviBridge.GpsLog.endGpsLog()
    }

    /**
     * 獲取log目錄
     * @param ctx 上下文
     * @return 目錄
     */
    fun getLogDir(ctx: Context): String {
        // This is plain concatenation, so a data dir of "/x/data/" gives "/x/data/log/". The dir
        // must end with a slash.
        val dir = MapStorageManager.getUserDataDir(ctx)
        return "$dir$logDir"
    }
}
