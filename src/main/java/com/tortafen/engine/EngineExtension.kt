/*
 * Builds the engine's startup data from a context's display metrics, display and file paths, and
 * wraps a block between render sync calls.
 */
package com.tortafen.engine

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display

import com.tortafen.engine.model.EngineInitData
import com.tortafen.navi.NaviDisplayHelper

import render.RenderSync

import util.DeviceUtils
import util.PathUtils

internal inline fun Context.createEngineInitData(
    displayMetrics: DisplayMetrics,
    display: Display
): EngineInitData {
    // Width and height are taken in pixels; for a densityDpi of 160 the dpi field becomes 62.4.
    return EngineInitData(
        width = displayMetrics.widthPixels,
        height = displayMetrics.heightPixels,
        resolutionIndex = NaviDisplayHelper.instance.getResolutionIndex(display),
        metricsDpi = displayMetrics.toMetricsDpi(),
        enginePath = PathUtils.getEngineDBPath(this),
        engineSavePath = PathUtils.getApplicationFileFolder(this),
        deviceId = DeviceUtils.getHardwareId(this)
    )
}

// Roughly converts dots per inch into dots per centimetre.
private fun DisplayMetrics.toMetricsDpi() =
    this.densityDpi * 0.39f

internal inline fun waitRendering(execute: () -> Unit) {
    RenderSync.begin()
    // The block runs after begin, and end follows once it returns normally.
    execute()
    RenderSync.end()
}
