/*
 * Helpers that car-app screens call to build template parts, check which screen is on top, and
 * drive routing. Routing uses the shared state from TargetPointUtil.getRouteState().
 * showRoutePreview writes the destination and via point into that state and pushes a
 * RoutePreviewScreen, whose result comes back through handleRouteState. replan reads the same
 * state to plan again. Most navigation steps end by popping the stack back to the screen marked
 * "navigationScreen". Session and engine lookups return quietly when the session app or engine is
 * missing.
 */
@file:JvmName("ScreenExtensionsKt")

package app.car.ext

import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ForegroundCarColorSpan
import androidx.car.app.model.GridItem
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.Row
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.core.graphics.drawable.IconCompat
import app.auto.session.CarSession
import app.auto.session.UiEvent
import app.device2.RoutePlanner
import app.ui.state.RerouteAction
import com.tortafen.NaviKingApp
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.RoutePreviewScreen
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviController
import com.tortafen.navi.TargetPointUtil
import com.tortafen.utility.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Adds the item only while the host still allows more grid items.
fun MutableList<GridItem>.addGridItem(carContext: CarContext, gridItem: GridItem) = apply {
    val constraintManager = carContext.getCarService(ConstraintManager::class.java)

    // With a host limit of 6 and 6 items already in the list, the new item is dropped without any
    // signal.
    if (constraintManager.getContentLimit(
            ConstraintManager.CONTENT_LIMIT_TYPE_GRID
        )
        > size
    ) {
        add(gridItem)
    }
}

/**
 * A null strip leaves the builder unchanged.
 */
fun MapWithContentTemplate.Builder.addStrip(strip: ActionStrip?) = apply { strip?.let { setActionStrip(it) } }

fun createColoredText(
    text: String,
    color: CarColor = CarColor.SECONDARY
): SpannableString {
    val spannableString = SpannableString(text)
    // The color span covers the whole text, from index 0 to its length.
    spannableString.setSpan(
        ForegroundCarColorSpan.create(color),
        0,
        text.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * Uses the class-based check of isTopScreen, so the block also runs when another instance of the
 * same class is on top.
 */
fun Screen.runIfTopScreen(execute: () -> Unit) {
    if (isTopScreen(this)) {
        execute.invoke()
    }
}

// True when the top of the screen stack is of the given screen's class.
fun isTopScreen(screen: Screen): Boolean {
    val top = screen.carContext.getScreenManager().getTop()
    // This matches by class, not instance. The check passes when the screen from getTop() has this
    // screen's class or a subclass of it.
    return screen::class.java.isAssignableFrom(top::class.java)
}

fun Screen.createIcon(iconRes: Int): CarIcon {
    return CarIcon.Builder(
        IconCompat.createWithResource(carContext, iconRes)
    ).build()
}

/**
 * Builds a strip with one apply action. Clicking it runs the given listener or, when there is
 * none, returns to the navigation screen.
 */
fun Screen.createApplyStrip(
    listener: OnClickListener? = null
): ActionStrip {
    val action = Action.Builder().apply {
        setTitle("套用")
        setOnClickListener { onApply(listener) }
    }.build()

    val actionStrip = ActionStrip.Builder().apply {
        addAction(action)
    }.build()

    return actionStrip
}

private fun Screen.onApply(listener: OnClickListener?) {
    // onClick returns Unit, so the elvis branch runs only when listener is null.
    listener?.onClick() ?: goToNavigationScreen()
}

fun Screen.getNaviManager(): CarSession = CarSession.getSessionInstance(carContext)

fun Screen.getStringRes(resId: Int) = carContext.getString(resId)

/**
 * Returns the builder rather than a built Row, so callers can add more before build(); an empty
 * title is replaced with the literal "empty".
 */
fun Screen.buildRow(
    title: CharSequence,
    sequence: CharSequence? = null,
    icon: CarIcon? = null,
    listener: OnClickListener? = null
) = Row.Builder().apply {
    if (title.isNotEmpty()) setTitle(title) else setTitle("empty")

    icon?.let { setImage(it) }
    sequence?.let { addText(it) }
    listener?.let { setOnClickListener(it) }
}

/**
 * Same title rule as buildRow, and the builder is also returned unbuilt.
 */
fun Screen.buildGridItem(
    title: CharSequence,
    icon: CarIcon? = null,
    listener: OnClickListener? = null
) = GridItem.Builder().apply {
    if (title.isNotEmpty()) setTitle(title) else setTitle("empty")

    icon?.let { setImage(it) }
    listener?.let { setOnClickListener(it) }
}

/**
 * Unlike the row and grid helpers, this returns a built Action. A null title sets no title, while
 * an empty one becomes "empty".
 */
fun Screen.buildAction(
    iconRes: Int? = null,
    title: String? = null,
    listener: OnClickListener
) = Action.Builder().apply {
    setOnClickListener(listener)

    iconRes?.let {
        setIcon(
            createIcon(it)
        )
    }

    title?.let {
        if (it.isEmpty()) setTitle("empty") else setTitle(
            it
        )
    }
}.build()

/**
 * False when the application is not a NaviKingApp or has no engine. Otherwise the result is
 * NaviController.hasActiveRoute().
 */
fun Screen.isEngineReady() = carContext.applicationContext.let {
    it as? NaviKingApp
}?.engineService?.engine?.let {
    NaviController.hasActiveRoute()
} ?: false

/**
 * The engineReady default is computed at call time. The via point is replaced only when point is
 * given, so a null point keeps whatever via point the shared state already holds.
 */
fun Screen.showRoutePreview(
    surfaceRenderer: SurfaceRenderer,
    targetPoint: TargetPoint,
    engineReady: Boolean = isEngineReady(),
    point: TargetPoint? = null
) {
    val routeState = TargetPointUtil.getRouteState()
    point?.let { routeState.viaPoint = it }
    routeState.setDestination(targetPoint)
    // Without a session app, nothing is pushed, though the shared route state has already been
    // updated.
    val kingSession = getNaviManager().app ?: return
    RoutePreviewScreen.Launcher.pushScreen(
        kingSession,
        carContext,
        surfaceRenderer,
        routeState,
        engineReady
    ) { onPreviewDone(it) }
}

/**
 * The preview screen's result is handed to handleRouteState.
 */
private fun Screen.onPreviewDone(result: Any?) {
    handleRouteState(result)
}

/**
 * Pops back to the screen that was marked with the "navigationScreen" marker.
 */
fun Screen.goToNavigationScreen() = screenManager.popTo("navigationScreen")

fun Screen.showToast(msg: String) {
    CarToast.makeText(carContext, msg, CarToast.LENGTH_LONG).show()
}

/**
 * Only logs an analytics action event and then runs onDone; nothing is shown on screen.
 */
fun Screen.showMessage(
    category: Int,
    actionCode: Int,
    value1: Int? = null,
    value2: Int? = null,
    onDone: (() -> Unit)? = null
) {
    AnalyticsLogger.logActionEvent(carContext, category, actionCode, value1, value2)
    onDone?.invoke()
}

/**
 * Logs the screen's simple class name together with the given page name.
 */
fun Screen.trackPage(screenPageName: String) =
    AnalyticsLogger.logScreenViewEvent(carContext, this::class.java.simpleName, screenPageName)

/**
 * The engine may be null here and is passed on as is. After the session starts, the stack is
 * popped back to the navigation screen.
 */
fun Screen.startNavigation() {
    val kingSession = getNaviManager().app ?: return
    val engine = carContext.applicationContext.let {
        it as? NaviKingApp
    }?.engineService?.engine
    NaviController.getInstance(engine).startSession(kingSession, false)
    goToNavigationScreen()
}

fun Screen.handleRouteState(result: Any?) {
    // A null result returns early, and a non-null result of another type fails the cast.
    val rerouteAction = result as RerouteAction? ?: return

    when (rerouteAction) {
        RerouteAction.ON_USER_CANCEL -> {
            // The cancel is set as this screen's result before finish(), so the screen below
            // receives it.
            setResult(RerouteAction.ON_USER_CANCEL)
            finish()
        }

        RerouteAction.ON_ROUTE_FAIL -> {

        }
    }
}

/**
 * Runs on the main dispatcher immediately, in a new scope not tied to the screen. The returned Job
 * is the only way to cancel it.
 */
fun Screen.replan(
    replan: Boolean,
    onSuccess: () -> Unit,
    onFailed: (Int) -> Unit
): Job = CoroutineScope(Dispatchers.Main.immediate).launch {
    if (!replan) {
        goToNavigationScreen()
        return@launch
    }

    // The toast is shown before the destination and engine checks, so it appears even when
    // planning then quits silently.
    showToast("重新規劃中...")

    val routeState = TargetPointUtil.getRouteState()

    routeState.destPoint ?: return@launch

    val engine = carContext.applicationContext.let {
        it as? NaviKingApp
    }?.engineService?.engine ?: return@launch

    RoutePlanner(
        carContext
    ).planRoute(
        engine,
        routeState
    ) { result ->
        // A result of 0 means the route was planned successfully
        if (result == 0) onSuccess.invoke() else onFailed.invoke(result)
    }
}

/**
 * Tells the session that the routing list has been left by emitting LeaveRoutingList.
 */
fun Screen.resetState() {
    val naviManager = getNaviManager()
    naviManager.emitCarEvent(UiEvent.RoutingEvent.LeaveRoutingList)
}

/** Starting navigation to a chosen target goes through its route preview. */
fun Screen.startNavigation(surfaceRenderer: SurfaceRenderer, targetPoint: TargetPoint) =
    showRoutePreview(surfaceRenderer, targetPoint)
