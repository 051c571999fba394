/*
 * Turns the engine's live guidance into car-screen guidance. createScreenState picks a guidance
 * form from the navigation status. While routing, buildRouteState reads the current and following
 * turns, lane codes, remaining trip data and guide distance from NaviGuidance and NaviBridge.
 * buildStep and buildNextStep turn those into Steps using separate icon caches and the exit-number
 * span builder. A missing current turn or icon raises IllegalArgumentException, which
 * createScreenState turns into road-name-only guidance. The last guidance and the last routing
 * notification are kept in fields.
 */
package app.auto.session

import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE

import androidx.car.app.CarContext
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Lane
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step

import app.car.ext.TurnIconMapper
import app.dortatec.JunctionIconProvider
import app.device2.CarNotificationData
import app.device2.TextIconFactory
import app.navi.core.NaviListProvider
import app.navi2.NaviBridge
import app.ui.state.ResourceIconCache
import app.ui.state.TextIconCache

import com.tortafen.car.navigation.nav.NavigationGuidance
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.engine.Engine
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.model.RouteItem
import com.tortafen.navi.NaviController
import com.tortafen.navi.NaviGuidance
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils

import lanes.LaneMapper

class CarNavigationProvider {

    /**
     * Set to a fixed message on rerouting, and replaced by each createRoutingNotification call.
     */
    private var routingNotification: CarNotificationData? = null
    /**
     * Icon cache for the following-turn step, separate from turnIconProvider, which serves the
     * current turn.
     */
    private val roadMarkerProvider = ResourceIconCache()
    private val turnIconProvider = ResourceIconCache()
    /**
     * Always true, so buildSpannableText always puts the turn cue before the road name.
     */
    private val showRoadPrefix = true
    private var currentNavigation: NavigationGuidance? = null
    /**
     * Passed to TextIconFactory when the exit-number badge is drawn.
     */
    private val laneProvider = TextIconCache()
    /**
     * Only used to check whether the navi list for the current sequence number is empty.
     */
    private val laneCache = NaviListProvider()
    /**
     * The single destination attached to every routed guidance; its address is empty.
     */
    private val destinations: ArrayList<Destination> = arrayListOf(
        Destination.Builder().setName("目的地").setAddress("").build()
    )

    /**
     * Arrival gives empty guidance, free driving gives only the road text, rerouting shows the
     * given destinations, and any other status builds full turn guidance. The result is also
     * stored in currentNavigation.
     */
    fun createScreenState(carContext: CarContext, status: NavigationService.NavigationState, destination: List<Destination>): NavigationGuidance {
        var navigation: NavigationGuidance
        val mileageNumber = NaviBridge.RoadInfo.getRoadMileageText()

        when(status){
            NavigationService.NavigationState.FREE -> {
                navigation = NavigationGuidance.Factory.ofRoadName(mileageNumber!!)
            }
            NavigationService.NavigationState.ARRIVED -> {
                navigation = NavigationGuidance.Factory.empty()
            }
            NavigationService.NavigationState.REROUTING -> {
                routingNotification = CarNotificationData("路徑重新規劃中...", notificationIconResId = R.drawable.icon)
                navigation = NavigationGuidance.Factory.ofDestinations(destination)
            }
            else -> {
                // buildRouteState throws IllegalArgumentException when there is no current turn or
                // its icon can't be loaded; guidance then falls back to the road text.
                try {
                    navigation = buildRouteState(carContext, mileageNumber!!)
                } catch (e: IllegalArgumentException) {
                    navigation = NavigationGuidance.Factory.ofRoadName(mileageNumber!!)
                }
            }
        }
        currentNavigation = navigation
        return navigation
    }

    /**
     * Only values above 1000 switch to kilometres: 1500 gives 1.5 km, while exactly 1000 stays
     * 1000 m.
     */
    private fun createRemainingDistance(distance: Double): Distance {
        return if (distance > 1000) {
            Distance.create(distance / 1000, Distance.UNIT_KILOMETERS)
        } else {
            Distance.create(distance, Distance.UNIT_METERS)
        }
    }

    /**
     * Uses the current turn's image id, the guide distance formatted as the title text, and the
     * next road name. Throws IllegalArgumentException when there is no current turn.
     */
    fun createRoutingNotification(): CarNotificationData {
        val maneuver = getNextManeuver() ?: throw IllegalArgumentException("Maneuver (nextRouteTurn) can't be null.")
        val imageId = maneuver.imageId
        val turnType = getTurnType()
        val nextRoadName = getNextRoadName(maneuver)
        val timeToNextTurn = formatTime(turnType)
        return CarNotificationData(timeToNextTurn, nextRoadName, imageId, turnType).also {
            routingNotification = it
        }
    }

    private fun formatTime(distance: Int): String {
        return AppUtils.formatDistance(distance.toDouble()).toString()
    }

    /**
     * Builds the step after the current one. Returns null when there is no such turn or its icon
     * can't be loaded; buildStep throws in that case instead. The road name serves as both cue and
     * road.
     */
    private fun buildNextStep(context: CarContext, currentTurn: RouteItem?): Step? {
        if (currentTurn == null) {
            return null
        }
        val resourceId = currentTurn.image_id
        val icon = roadMarkerProvider.getIcon(context, resourceId)

        return icon?.let {
            val iconSpec = TurnIconMapper.toIconSpec(currentTurn.routeTurn)

            val maneuver = Maneuver.Builder(iconSpec.type)
                .setIcon(icon)
                .build()

            val nextRoadName = getNextRoadName(currentTurn)

            val destinationStep = Step.Builder(nextRoadName.toString())
                .setManeuver(maneuver)
                .setRoad(nextRoadName.toString())
                .build()
            destinationStep
        }
    }

    private fun getEtaDateTime(seconds: Int): DateTimeWithZone {
        return NavigationHelper.getDateTimeAfterSeconds(seconds)
    }

    /**
     * Same kilometre/metre split as createRemainingDistance, applied to the guide distance.
     */
    private fun createDistance(distance: Double): Distance {
        return if (distance > 1000) {
            Distance.create(distance / 1000, Distance.UNIT_KILOMETERS)
        } else {
            Distance.create(distance, Distance.UNIT_METERS)
        }
    }

    private fun getMileageNumber(): String {
        return NaviBridge.RoadInfo.getRoadMileageText()
    }

    private fun getRemainingDistance(tripInfo: RG_REMAIN_INFO): Double {
        val rawDistance = tripInfo.dist
        // Negative distances clamp to zero, so -5 yields 0.0.
        return if (rawDistance < 0) 0.0 else rawDistance.toDouble()
    }

    private fun getRemainingTime(tripInfo: RG_REMAIN_INFO): Int {
        // Scales the raw time by 60 into the seconds used for the ETA: 5 becomes 300, and zero or
        // negative becomes 0.
        return if (tripInfo.time > 0) tripInfo.time * 60 else 0
    }

    /**
     * Gathers the current turn, lanes, remaining trip data and ETA into one guidance. Throws
     * IllegalArgumentException when there is no current turn; buildStep throws the same when its
     * icon is missing.
     */
    private fun buildRouteState(context: CarContext, mileageNumber: String): NavigationGuidance {
        getMileageNumber()
        val currentTurn = getNextManeuver() ?: throw IllegalArgumentException("Maneuver (nextRouteTurn) can't be null.")

        val exitNumber = currentTurn.exitNumber
        val nextRoadName = getNextRoadName(currentTurn)
        // Holds the guide distance as a Distance, later passed as nextTurnDistance.
        val burnIcon = getDistance()
        val tripInfo = getRemainInfo()
        val remainingTime = getRemainingTime(tripInfo)
        val remainingDistance = getRemainingDistance(tripInfo)
        // Lane codes for the coming turn; with an empty array buildStep adds no lane.
        val lanes = JunctionIconProvider.getNextTurnLanes()

        val currentStep = buildStep(
            context,
            currentTurn,
            lanes,
            currentTurn.imageId,
            nextRoadName,
            exitNumber
        )

        // The following step is shown off highways and expressways, or when the navi list is empty.
        val sequence = NaviBridge.getSequenceNo()
        val isHiwayOrExpressway = NaviBridge.RouteGuide.isHiwayOrExpressway()
        val isNaviListEmpty = laneCache.getNaviList(sequence).isEmpty()
        val nextNextTurn = getNextNextManeuver()
        // For example, on a highway whose navi list has entries nextStep stays null, but once that
        // list is empty the following step is built.
        val showSystemNextStep = !isHiwayOrExpressway || isNaviListEmpty

        val nextStep = if (showSystemNextStep) {
            buildNextStep(context, nextNextTurn)
        } else {
            null
        }

        // nextStep may be null here, either when it is skipped or when it can't be built.
        val navigationStateSequence = listOf(
            currentStep, nextStep
        )

        val remainingDistanceObj = createRemainingDistance(remainingDistance)

        val eta = getEtaDateTime(remainingTime)

        // The toll, highway and ferry flags are fixed, and the remaining time in seconds is
        // widened to Long.
        return NavigationGuidance(
            avoidTolls = true,
            avoidHighways = false,
            avoidFerries = false,
            destinations = destinations,
            waypoints = navigationStateSequence,
            remainingTime = remainingTime.toLong(),
            totalDistance = remainingDistanceObj,
            arrivalTime = eta,
            nextTurnDistance = burnIcon,
            lanes = lanes,
            currentRoadName = mileageNumber,
        )
    }

    /**
     * A missing road name becomes an empty string.
     */
    private fun getNextRoadName(currentTurn: RouteItem?): String {
        // With a null turn the safe call yields null, which the elvis operator replaces.
        val roadName = currentTurn?.next_road_name ?: ""
        return roadName
    }

    /**
     * Each code is mapped to a drawable and then to a lane direction, all on one Lane; three codes
     * give one lane with three directions.
     */
    private fun buildLanes(laneInstruction: IntArray): Lane {
        val destinationLane = Lane.Builder()
        val actions = laneInstruction.map { code ->
            LaneMapper.toLaneDirection(LaneMapper.toAutoLaneDrawable(code))
        }
        // Each lane code adds its mapped direction.
        actions.forEach { action ->
            destinationLane.addDirection(action)
        }
        return destinationLane.build()
    }

    /**
     * Needs a cached icon for resourceId or throws IllegalArgumentException. Lanes are added only
     * when the lane code array is non-empty.
     */
    private fun buildStep(
        context: CarContext,
        currentTurn: RouteItem?,
        laneInstruction: IntArray,
        resourceId: Int,
        nextRoadName: String,
        exitNumber: CharSequence
    ): Step {
        val icon = turnIconProvider.getIcon(context, resourceId)
            ?: throw IllegalArgumentException("Maneuver car icon is null or drawable resource id is zero.")

        val iconSpec = TurnIconMapper.toIconSpec(currentTurn?.routeTurn)
        val maneuver = Maneuver.Builder(iconSpec.type)
            .setIcon(icon)
            .build()

        val finalTurnNumber = iconSpec.cue
        // True when there are no lane codes, in which case no lane is added.
        val isLaneTurn = laneInstruction.isEmpty()
        val cue = buildSpannableText(context, this, exitNumber, finalTurnNumber, nextRoadName)
        val stepBuilder = Step.Builder(cue)
            .setManeuver(maneuver)
            .setRoad(nextRoadName)

        if (!isLaneTurn) {
            stepBuilder.addLane(buildLanes(laneInstruction))
        }
        return stepBuilder.build()
    }

    /**
     * Joins the turn cue and the road name. When an exit-number span can be made, it appends two
     * spaces and sets the span on the last one: cue "X" and road "R" give "XR  " of length 4, with
     * the span from 3 to 4.
     */
    private fun buildSpannableText(context: CarContext, provider: CarNavigationProvider, exitNumber: CharSequence, finalTurnNumber: String, nextRoadName: String): SpannableString {
        val backgroundColor = context.getColor(R.color.exit_number_background)
        val exitNumberSpan =
            TextIconFactory.createIconSpan(provider.laneProvider, exitNumber, backgroundColor)
        val hasExitNumber = exitNumberSpan != null
        val roadNameCue =
            if (provider.showRoadPrefix) "${finalTurnNumber}${nextRoadName}" else nextRoadName
        val sequence = if (hasExitNumber) "${roadNameCue}  " else roadNameCue
        val cue = SpannableString(sequence)
        if (hasExitNumber) {
            // The span covers only the final appended space, so the badge sits after the text with
            // one space as a gap.
            cue.setSpan(exitNumberSpan, sequence.length - 1, sequence.length, SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return cue
    }

    private fun getDistance(): Distance {
        // The guide distance from getGuideDist, converted to km or m by createDistance.
        val distanceValue = getTurnType()
        return createDistance(distanceValue.toDouble())
    }

    private fun getTurnType(): Int {
        return NaviGuidance.GuideState.getGuideDist()
    }

    private fun getNextNextManeuver(): RouteItem? {
        return NaviGuidance.GuideState.getNextTurn()
    }

    private fun getNextManeuver(): RouteItem? {
        return NaviGuidance.GuideState.getCurrentTurn()
    }

    private fun getRemainInfo(): RG_REMAIN_INFO {
        // NaviBridge fills the struct in place, so a fresh one is created on each call.
        val remainInfo = RG_REMAIN_INFO()
        NaviBridge.RouteGuide.getRemainInfo(remainInfo)
        return remainInfo
    }

    /**
     * Stops navigation on the given engine; a null engine does nothing.
     */
    fun attachEngine(engine: Engine?) {
        engine?.let {
            NaviController.stopNavi(it)
        }
    }
}
