/*
 * Holds the results of one planned route. setRouting supplies the destination and routing
 * settings, setRouteLists the route lists, setEstimate the estimate, and setSummary the summary
 * numbers. Getters turn those values into display strings through Context resources. The setters
 * are independent, but each text getter reads whatever was set last. A negative toll cost reads as
 * still calculating, and getDelayText compares durationMinutes with the estimate. The lists are
 * kept as untyped ArrayList<Any> and are cast back by routeList and routeSections.
 */
package app.navi.ui

import android.content.Context
import app.navi.route.VehicleType
import app.navi.guidance.TmcGuideInfo
import com.tortafen.model.RouteItem
import com.tortafen.model.TargetPoint
import com.tortafen.model.tmc.smart.RoadArrivalTime
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.DistanceFormatter

class RoutePlan(planName: String) {
	private val planName: String
	var destination: TargetPoint? = null
		private set
	private var guidePoints: ArrayList<Any>? = null
	private var viaPoints: ArrayList<Any>? = null
	private var trafficInfoList: ArrayList<RoadArrivalTime>? = null
	/**
	 * The JVM getter is renamed so that it does not clash with the explicit getDurationMinutes()
	 * below. The same applies to distance and tollCost.
	 */
	@get:JvmName("getDurationMinutesValue")
	var durationMinutes: Int = 0
	@get:JvmName("getDistanceValue")
	var distance: Int = 0
	@get:JvmName("getTollCostValue")
	var tollCost: Int = -1
	var summaryText: String = ""
		private set
	private var sectionList: ArrayList<Any>? = null
	private var vehicleType: Int = 0
	private var routeOption: Int = 0
	private var routeStatus: Int = 0
	private var routingMethodName: String = ""
	private var estimatedDuration: Int = 0
	private var useHourFormat: Boolean = false

	init {
		this.planName = planName
		tollCost = -1
		summaryText = ""
	}

	fun isUseHourFormat(): Boolean {
		return useHourFormat
	}

	/**
	 * An empty list is created on first access and stored, so items added through the returned
	 * list stay in the plan.
	 */
	fun getViaPoints(): ArrayList<Any> {
		var list = viaPoints
		if (list == null) {
			list = ArrayList()
			viaPoints = list
		}
		return list
	}

	fun getTrafficInfoList(): ArrayList<RoadArrivalTime>? {
		return trafficInfoList
	}

	fun getTrafficInfoIds(): IntArray {
		// A missing list yields an empty array, and a null entry yields id 0. For example, entries
		// [roadId 5, null] give [5, 0].
		val list = trafficInfoList ?: return IntArray(0)
		val ids = IntArray(list.size)
		val count = list.size
		for (i in 0 until count) {
			ids[i] = list.getOrNull(i)?.roadId ?: 0
		}
		return ids
	}

	fun getRoutingMethodName(): String {
		return routingMethodName
	}

	fun getPlanName(): String {
		return planName
	}

	fun getGuidePoints(): ArrayList<Any>? {
		return guidePoints
	}

	/** The plan's TMC route items: the storage list from setRouteLists, or the combined list after a TMC fetch. */
	@Suppress("UNCHECKED_CAST")
	val routeList: ArrayList<RouteItem>
		get() = getViaPoints() as ArrayList<RouteItem>

	/** The raw guide turns from setRouteLists. */
	@Suppress("UNCHECKED_CAST")
	val routeSections: ArrayList<TmcGuideInfo>?
		get() = guidePoints as ArrayList<TmcGuideInfo>?

	val roadIds: IntArray
		get() = getTrafficInfoIds()

	fun getSectionList(): ArrayList<Any>? {
		return sectionList
	}

	fun setRouteLists(arrivalTimes: ArrayList<Any>?, trafficInfos: ArrayList<Any>?, startPoints: ArrayList<RoadArrivalTime>?) {
		// The first argument becomes guidePoints and the second viaPoints, each copied so later
		// changes by the caller do not reach the plan. The third is stored as given, without a
		// copy.
		guidePoints = arrivalTimes?.let { ArrayList(it) }
		viaPoints = trafficInfos?.let { ArrayList(it) }
		trafficInfoList = startPoints
	}

	fun setEstimate(estimated: Int, status: Int, useHour: Boolean) {
		routeStatus = status
		estimatedDuration = estimated
		useHourFormat = useHour
	}

	fun setSummary(durationMinutes: Int, distance: Int, cost: Int, summaryText: String) {
		this.durationMinutes = durationMinutes
		this.distance = distance
		tollCost = cost
		this.summaryText = summaryText
	}

	fun setSectionList(sectionList: ArrayList<Any>?) {
		this.sectionList = sectionList
	}

	/**
	 * Unlike setRouteLists, this keeps the caller's list by reference. Passing null lets
	 * getViaPoints recreate an empty list.
	 */
	fun setViaPoints(viaPoints: ArrayList<Any>?) {
		this.viaPoints = viaPoints
	}

	fun setRouting(vehicleType: Int, option: Int, method: String, dest: TargetPoint?) {
		this.vehicleType = vehicleType
		routeOption = option
		routingMethodName = method
		destination = dest
	}

	fun getDurationMinutes(): Int {
		return durationMinutes
	}

	fun toDurationInfo(ctx: Context): DurationInfo {
		// Converts minutes to seconds, for example 25 minutes becomes 1500.
		return DurationInfo(durationMinutes * 60)
	}

	fun getDistanceText(): String {
		return DistanceFormatter.formatDistance(distance, true, false).displayText
	}

	fun getDistance(): Int {
		return distance
	}

	fun getDelayText(ctx: Context): String {
		val diff: Int
		val plus: String
		// In hour format the estimate is ignored. For example, 125 minutes gives hour "2" and
		// minute "5".
		if (useHourFormat) {
			val hour = (durationMinutes / 60).toString()
			val minute = (durationMinutes % 60).toString()
			return ctx.getString(R.string.hour_minute, hour, minute)
		}
		// Otherwise the text shows the gap from estimatedDuration. For example, 30 against 25
		// gives the slow label + "5" + the minute label, and 20 against 25 gives the fast label +
		// "5". A gap of zero counts as slow.
		val absDiff = kotlin.math.abs(durationMinutes - estimatedDuration)
		plus = ctx.getString(if ((durationMinutes - estimatedDuration) >= 0) R.string.slow else R.string.fast)
		diff = absDiff
		return plus + diff + ctx.getString(R.string.minute)
	}

	fun getNonCarFlag(): Int {
		// 0 (visible) for car and truck types, 8 (gone) for every other vehicle type
		return if (vehicleType == VehicleType.CAR.value || vehicleType == VehicleType.TRUCK.value || vehicleType == VehicleType.BIG_TRUCK.value)
			0
		else
			8
	}

	fun getTollCost(): Int {
		return tollCost
	}

	fun getCostText(ctx: Context): String {
		// A cost of zero is not special and is shown as a normal amount.
		return when {
			tollCost < 0 -> ctx.getString(R.string.calculating_cost)
			else -> ctx.getString(R.string.cost_nt, tollCost.toString())
		}
	}

	fun getVehicleType(): Int {
		return vehicleType
	}
}
