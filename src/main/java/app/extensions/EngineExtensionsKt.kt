/*
 * Returns null when the application context is not a NaviKingApp or it has no engine service.
 */
@file:JvmName("EngineExtensionsKt")

package app.extensions

import android.content.Context
import com.tortafen.NaviKingApp

fun Context.getEngine() = (applicationContext as? NaviKingApp)?.getEngineService()?.engine
