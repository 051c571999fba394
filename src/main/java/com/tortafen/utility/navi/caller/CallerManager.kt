/*
 * Holds one pending external location request and one pending share, and turns them into activity
 * intents. Callers store a GeoPoint with setCallerData and share details with setShareData. The
 * build methods read that state and log analytics. When a search or the coordinates succeed, they
 * wipe both fields and ExternalIntentHandler, so each request is opened once. buildCallerIntent
 * and buildGoogleMapIntent leave the stored state untouched.
 */
package com.tortafen.utility.navi.caller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import analytics.AnalyticsLogger
import api.model.GeoPoint
import app.applink.AppLinkData
import app.extensions.toKwPosition
import app.navi.ext.ExternalIntentHandler
import geo.CoordinateConverter
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.navi.NaviController
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UIMap
import com.tortafen.ui.info.PoiInfoActivity2
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AnalyticsHelper

object CallerManager {
	private var TAG = "CallerManager"

	/**
	 * The constant names are written to analytics as the geoType value, so renaming one changes
	 * the logged data.
	 */
	@Keep
	enum class GeoType {
		LAT_LON,
		GOOGLE_MAP,
		CONTACT
	}

	private var pendingShare: AppLinkData? = null
	private var callerData: GeoPoint? = null

	private fun buildMapIntent(
		result: NDB_RESULT?,
		context: Context,
		title: String?
	): Intent? {
		// A null search result gives a null intent; otherwise its x and y pass through
		// CoordinateConverter.Citus to become the map position.
		val data = result?.let { CoordinateConverter.Citus.toKwPosition(it.x, it.y) } ?: return null
		return PoiInfoActivity2.IntentFactory.createFromPosition(context, UIMap::class.java, data, title, -1, true)
	}

	private fun getLatLonString(result: NDB_RESULT?): String? {
		return result?.toKwPosition()?.toLatLon()
	}

	private fun logGeoShare(context: Context, type: GeoType, geoExtraData: String?) {
		val b = Bundle()
		b.putString("geoType", type.name)
		b.putString("geoExtraData", geoExtraData)
		AnalyticsLogger.logEvent(context, context.getString(R.string.ga_category_outside_app_shared),b)
	}

	//Get
	fun isNaviActive(): Boolean {
		return NaviController.isNativeLoaded()
	}

	fun isCallerEmpty(): Boolean {
		return callerData == null
	}

	fun isShareEmpty(): Boolean {
		return pendingShare == null
	}

	fun clearCaller() {
		callerData = null
		pendingShare = null
	}

	//Set
	fun setShareData(
		lat: String, lon: String, name: String, address: String, gaSource: String,
	) {
		pendingShare = AppLinkData(lat, lon, name, address, gaSource)
	}

	fun setCallerData(data: GeoPoint?) {
		this.callerData = data
	}

	//Build
	fun buildCallerIntent(context: Context, bIsAuto: Boolean): Intent? {
		// A missing GeoPoint returns null before anything is logged; with no pending share the
		// event gets an empty source string.
		val caller = this.callerData ?: return null
		val source = pendingShare?.gaSource
		AnalyticsHelper.logEvent(context, "share_external_poi", null, source ?: "")

		var result: Intent? = null
		// Both branches differ only in the target activity, and NEW_TASK with CLEAR_TASK starts it
		// in a fresh task. The stored GeoPoint is not cleared here.
		if (bIsAuto) {
			result = Intent(context, AutoMainActivity::class.java)
			result.putExtra("callerData", caller)
			result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		} else {
			result = Intent(context, MapViewActivity::class.java)
			result.putExtra("callerData", caller)
			result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		}
		return result
	}

	fun buildContactIntent(context: Context): Intent? {
		val handler = ExternalIntentHandler

		if (!handler.hasAddress() || !isNaviActive()) return null

		if (handler.getSourceType() == ExternalIntentHandler.SourceType.GEO_ADDRESS) {
			val address = handler.getAddress()
			val result = PoiSearch.searchFirst(address)
			// This is logged before the null check, so a failed search still records the address,
			// with "null" as the coordinate text.
			logGeoShare(context, GeoType.CONTACT, "$address,${getLatLonString(result)}")
			if (result == null) return null

			// State is cleared only after a hit, so a failed lookup keeps the request stored.
			clearCaller()
			handler.clear()

			return buildMapIntent(result, context, address)
		}
		return null
	}

	fun buildExternalPoiIntent(context: Context): Intent? {
		val caller = this.callerData ?: return null
		val address = caller.getAddress() // 有地址時先以地址搜尋
		if (address != null && address.isNotEmpty()) {
			// 處理地址
			val result = PoiSearch.searchFirst(address)
			// Unlike the contact path, a failed search here returns before logging or clearing
			// anything.
			if (result == null) return null
			// 記錄
			logGeoShare(context, GeoType.LAT_LON, "$address,${getLatLonString(result)}")
			clearCaller()
			ExternalIntentHandler.clear()

			val title = caller.name
			return UIMap.createIntent(context, UIMap::class.java, title, result, true)
		}
		// Coordinate fallback: address is null or empty at this point, so the logged text starts
		// with "null," or just ",".
		if (!caller.hasCoordinates()) return null
		val lat = caller.latitude
		val lng = caller.longitude

		//GA
		val position = KwPosition(lat, lng)
		logGeoShare(context, GeoType.LAT_LON, "$address,${position.toLatLon()}")
		clearCaller()
		ExternalIntentHandler.clear()
		return PoiInfoActivity2.IntentFactory.createFromPosition(context, UIMap::class.java, position, "外部座標", -1, true)
	}

	/**
	 * Reads and clears no stored state; a null title becomes a fixed label.
	 */
	fun buildGoogleMapIntent(context: Context, title: String?, lat: Double, lng: Double): Intent {
		val position = KwPosition(lat, lng)
		val newTitle = title ?: "GoogleMap分享位置"
		AnalyticsHelper.logEvent(context, "share_external_poi", null, "Google Map")
		return PoiInfoActivity2.IntentFactory.createFromPosition(context, UIMap::class.java, position, newTitle, -1, true)
	}

}
