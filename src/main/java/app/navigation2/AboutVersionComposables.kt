package app.navigation2

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import settings.ui.LongTextSettingField
import settings.ui.SettingField

/**
 * The version screen: one field per version, the speed-camera line only when showSpeedCameraInfo
 * holds, then the two storage paths.
 */
@Composable
fun AboutVersion(
    programVersion: String, mapVersion: String, naviEngineVersion: String,
    speedCameraInfoVersion: String, showSpeedCameraInfo: Boolean, mapDataStorePath: String,
    userDataStorePath: String
) {
    Column {
        SettingField("\u7a0b\u5f0f\u7248\u672c", programVersion)
        SettingField("\u5730\u5716\u8cc7\u6599\u5eab", mapVersion)
        SettingField("\u5c0e\u822a\u5f15\u64ce\u7248\u672c", naviEngineVersion)
        if (showSpeedCameraInfo) {
            SettingField("\u6e2c\u901f\u7167\u76f8\u8cc7\u6599\u7248\u672c", speedCameraInfoVersion)
        }
        LongTextSettingField("\u5716\u8cc7\u5b58\u653e\u4f4d\u7f6e: ", mapDataStorePath)
        LongTextSettingField("\u4f7f\u7528\u8005\u8cc7\u6599\u5b58\u653e\u4f4d\u7f6e: ", userDataStorePath)
    }
}
