package com.tortafen.utility

import android.content.Context
import android.os.Environment
import androidx.core.content.ContextCompat
import com.tortafen.naviking.telemetrics.R
import java.io.File

object StoragePaths {

	private var sdcardPaths : Array<String>? = null
	private var externalDirs : Array<File>? = null

	// 傳回第二個Storage的根目錄，如果沒有第二 Storage 傳回 null
	@JvmStatic
	fun getSecondaryStorageDir(ctx : Context): File? {
		getExternalDirs(ctx)
		val dirs = externalDirs
		return if (dirs != null && dirs.size >= 2) dirs[1]
		else null
	}

	// 取得所有 Storage 根目錄
	@JvmStatic
	fun getExternalDirs(ctx : Context): Array<File>? {
		// The lookup runs once per process. Later calls reuse this array even if storage is
		// mounted or removed afterwards.
		if (externalDirs == null) {
			try {
				externalDirs = ContextCompat.getExternalFilesDirs(ctx, "")
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		// Also runs after a failed or thrown lookup. The single cache-dir entry then makes
		// getSecondaryStorageDir return null.
		if( externalDirs?.firstOrNull() == null ) {
			externalDirs = arrayOf(ctx.cacheDir) // 沒有可用的外部儲存目錄時改用 cache 目錄
		}
		return externalDirs
	}

	@JvmStatic
	fun getSdcardPaths(ctx : Context): Array<String>? {
		if (sdcardPaths == null) {
			sdcardPaths = ctx.resources.getStringArray(R.array.sdcard_path)
		}
		return sdcardPaths
	}

	fun getExternalDir(ctx : Context): String? {
		var externalDir: String? = null
		externalDirs = getExternalDirs(ctx)
		if (externalDirs != null && externalDirs!!.isNotEmpty()) {
			// Uses the last entry, or the first when the last is unavailable. With a single entry both are the same directory.
			externalDir = ((externalDirs!!.last() as File?) ?: externalDirs!!.first()).absolutePath
		}
		return externalDir
	}

	fun getExternalStorageRoot(): String {
		return Environment.getExternalStorageDirectory().absolutePath
	}

}
