/*
 * Keeps one pending CCTV image request as a timestamp, the time each image URL was last requested,
 * and the traffic text and speed to show with the image. requestCctv stamps both the pending time
 * and the URL's time, but only when the URL is new or its last stamp is more than a minute old.
 * checkRequestActive treats a pending stamp older than 15 seconds as expired and clears it. All
 * state lives in fields of this singleton object.
 */
package com.tortafen.navi

import com.tortafen.model.tmc.CameraInfo
import java.util.HashMap

object CctvRequestState {

    /**
     * Milliseconds after which a pending request stops counting as active.
     */
    private const val CCTV_REQUEST_THRESHOLD = 15 * 1000L
    /**
     * Per-URL window of one minute in which repeat requests for the same URL are not stamped
     * again.
     */
    private const val CCTV_REQUEST_ADDITIONAL_THRESHOLD = 1 * 60 * 1000L
    /**
     * -1 means no request is pending.
     */
    private var lastRequestTime: Long = -1L
    private val requestTimes: HashMap<String, Long> = HashMap() // KEY = url

    private var trafficText: String = ""
    private var speedKmh: Int = 0
    private var pendingCode = -1

    @JvmStatic
    fun checkRequestActive(): Boolean {
        val requestPending = lastRequestTime != -1L
        // An expired pending request is cleared and no longer counts as active
        if (requestPending
            && System.currentTimeMillis() >= lastRequestTime + CCTV_REQUEST_THRESHOLD
        ) {
            clearRequestTime()
            return false
        }
        return requestPending
    }

    fun clearRequestTime() {
        lastRequestTime = -1L
    }

    @JvmStatic
    fun cancelRequest() {
        clearRequestTime()
    }

    @JvmStatic
    fun isRequestPending(): Boolean {
        return lastRequestTime != -1L
    }

    @JvmStatic
    fun requestCctv(cctvImageUrl: String) {
        // Example: a URL stamped at t and requested again at t+30000 changes nothing, so a cleared
        // pending request stays cleared; at t+60001 both stamps are refreshed.
        requestTimes[cctvImageUrl]?.let { lastRequestTime ->
            if (System.currentTimeMillis() > lastRequestTime + CCTV_REQUEST_ADDITIONAL_THRESHOLD) {
                recordRequestTime(cctvImageUrl)
            }
        } ?: recordRequestTime(cctvImageUrl)
    }

    @JvmStatic
    fun setTrafficInfo(trafficText: String?, speed: Int) {
        // A null text is stored as an empty string.
        this.trafficText = trafficText ?: ""
        this.speedKmh = speed
    }

    @JvmStatic
    fun getTrafficText(): String = trafficText

    @JvmStatic
    fun getSpeedText(): String = when {
        // Zero or negative speeds give an empty string; 80 gives "80km/h".
        speedKmh > 0 -> "${speedKmh}km/h"
        else -> ""
    }

    @JvmStatic
    fun setPendingCode(code: Int) {
        pendingCode = code
    }

    private fun recordRequestTime(cctvImageUrl: String) {
        // Both fields get the same instant, so the pending stamp matches the URL's entry.
        System.currentTimeMillis().also {
            lastRequestTime = it
            requestTimes[cctvImageUrl] = it
        }
    }

    /** The cameras of the last CCTV result by road. */
    private var cameras: List<CameraInfo> = emptyList()

    @JvmStatic
    fun update(list: List<CameraInfo>) {
        cameras = list
    }
}
