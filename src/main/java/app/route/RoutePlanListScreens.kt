/*
 * Compose screens for choosing one of several route plans, in a landscape layout and a portrait
 * layout. SelectRoutePlanListLayout picks the layout from isPortrait. Each layout stacks a vehicle
 * panel, a route options bar, a scrolling list of plans and a bottom bar. The list highlights the
 * row whose position equals state.index. Every tap is forwarded to the optional
 * RouteDialogCallback, so a null callback turns all taps into no-ops.
 */
package app.route

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tortafen.naviking.telemetrics.R
import app.main.RouteUiState
import app.route.RouteUiState.PlanList
import app.theme2.AppColors
import app.theme2.cancelButton
import app.theme2.routeButton
import app.theme2.startButton
import app.navi.route.VehicleType
import dalraro.VehicleSelectedListPanel

/**
 * Row of three buttons: cancel, route list and start. The cancel and route buttons are as wide as
 * their content, and the start button takes whatever width is left. showIcon adds a 22dp icon
 * before the cancel and route labels; the landscape layout passes false and the portrait layout
 * passes true.
 */
@Composable
fun SelectedRoutePlanBottomBar(
    modifier: Modifier,
    startToNaviText: String,
    showIcon: Boolean,
    onShowRouteList: () -> Unit,
    onStart: () -> Unit,
    onCancel: () -> Unit,
) {
    // The height is the row's minimum intrinsic height, so fillMaxHeight on each button sizes all
    // three to match the tallest button. Without this, fillMaxHeight would stretch the buttons to
    // the full height allowed by the parent.
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
    ) {
        Button(
            onClick = { onCancel() },
            modifier =
                Modifier
                    .padding(end = 2.dp)
                    .fillMaxHeight(),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.cancelButton),
        ) {
            Row(
                modifier =
                    Modifier
                        .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is drawn only when showIcon is true; otherwise the button holds only
                // its fixed white label.
                if (showIcon) {
                    Image(
                        painter = painterResource(R.drawable.icon_cancel),
                        contentDescription = "cancel",
                        modifier =
                            Modifier
                                .size(22.dp)
                                .padding(end = 2.dp),
                    )
                }
                Text("取消", modifier = Modifier, color = Color.White)
            }
        }
        // This button forwards to onShowRouteList; both layouts wire that to the callback's
        // onConfirm.
        Button(
            onClick = { onShowRouteList() },
            modifier =
                Modifier
                    .padding(start = 2.dp)
                    .fillMaxHeight(),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.routeButton),
        ) {
            Row(
                modifier =
                    Modifier.padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showIcon) {
                    Image(
                        painter = painterResource(R.drawable.icon_route),
                        contentDescription = "route",
                        modifier =
                            Modifier
                                .size(22.dp)
                                .padding(end = 2.dp),
                    )
                }
                Text("路徑", modifier = Modifier, color = Color.White)
            }
        }
        // weight(1f) runs after the two fixed-width buttons are measured, so this button gets the
        // rest of the row.
        Button(
            onClick = { onStart() },
            modifier =
                Modifier
                    .padding(start = 4.dp)
                    .weight(1f)
                    .fillMaxHeight(),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.startButton),
        ) {
            // The text is kept to a single line, so a long vehicle name cannot make the button, or
            // the row, taller.
            Text(startToNaviText, color = Color.White, maxLines = 1)
        }
    }
}

/**
 * Landscape layout built on ConstraintLayout. The vehicle panel is pinned to the top and the
 * bottom bar to the bottom. The plan list fills the space between the lowest top bar and the
 * bottom bar, so only the list scrolls.
 */
@Composable
fun SelectRoutePlanListLandLayout(
    modifier: Modifier = Modifier,
    state: RouteUiState,
    planList: PlanList,
    onPlanSelected: RouteDialogCallback? = null,
) {
    Box(
        modifier = modifier,
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxHeight().padding(6.dp),
        ) {
            // optionsRef gets constraints only when the options bar is composed; otherwise it
            // stays unused.
            val (listRef, bottomBarRef, vehicleRef, optionsRef) = createRefs()
            val vehicleTypeState = state.vehicleTopBarState
            VehicleSelectedListPanel(
                Modifier.constrainAs(vehicleRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                vehicleTypeState.vehicleList.map { VehicleType.fromValue(it.vehicleType) },
                vehicleTypeState.currentUiType,
            ) {
                // The vehicle the panel reports is passed to onRouteReceived; with a null callback
                // nothing happens.
                onPlanSelected?.onRouteReceived(it)
            }

            // The plan list is anchored below the last bar shown above it.
            val listTopRef =
                if (state.routePreviewSettingState?.showRouteMethod == true) {
                    // In landscape the options bar is shown only when the route method is to be shown. The
                    // portrait layout always shows it.
                    RouteOptionsBar(
                        Modifier.constrainAs(optionsRef) {
                            top.linkTo(vehicleRef.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        state,
                        onPlanSelected,
                    )
                    optionsRef
                } else {
                    vehicleRef
                }

            // The bottom bar is placed before the list so that bottomBarRef exists as an anchor;
            // the list's height depends on where the bar sits.
            SelectedRoutePlanBottomBar(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .constrainAs(bottomBarRef) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                startToNaviText = state.vehicleTopBarState.selectVehicleTextName,
                showIcon = false,
                onShowRouteList = {
                    onPlanSelected?.onConfirm()
                },
                onStart = {
                    onPlanSelected?.onStart()
                },
                onCancel = {
                    onPlanSelected?.onCancel()
                },
            )

            // fillToConstraints sets the list's height to the gap between listTopRef's bottom and
            // the bottom bar's top. The list scrolls inside that gap instead of pushing the bar
            // off screen. The rectangle clip keeps partly scrolled rows from drawing over the
            // bars.
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .clip(RectangleShape)
                        .constrainAs(listRef) {
                            top.linkTo(listTopRef.bottom)
                            bottom.linkTo(bottomBarRef.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            height = Dimension.fillToConstraints
                        },
                verticalArrangement = Arrangement.Top,
            ) {
                val list = planList.list
                // A row is highlighted only when state.index.unbox() equals its position. Tapping
                // a row reports the position through onPageSelected, and the highlight moves only
                // after the state's index changes.
                itemsIndexed(list) { index, routePlanItem ->
                    RoutePlanItemBar(
                        index = index,
                        routeName = routePlanItem.shortName,
                        distance = routePlanItem.distance,
                        duration = routePlanItem.duration,
                        price = routePlanItem.trafficCost,
                        selected = state.index.unbox() == index,
                        onSelected = {
                            onPlanSelected?.onPageSelected(index)
                        },
                    )

                    // Dividers go between rows, never after the last one. For example, three plans
                    // give dividers after rows 0 and 1. An empty list draws no rows and no
                    // dividers.
                    if (index < planList.list.size - 1) {
                        Divider(
                            Modifier.fillMaxWidth(),
                            color = Color.Gray,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Dispatches to the portrait or landscape layout. The same callback is passed on; the landscape
 * layout names it onPlanSelected.
 */
@Composable
fun SelectRoutePlanListLayout(
    modifier: Modifier = Modifier,
    state: RouteUiState,
    planList: PlanList,
    isPortrait: Boolean,
    callback: RouteDialogCallback? = null,
) {
    if (isPortrait) {
        SelectRoutePlanListPortLayout(
            modifier = modifier,
            state = state,
            planList = planList,
            callback = callback,
        )
    } else {
        SelectRoutePlanListLandLayout(
            modifier = modifier,
            state = state,
            planList = planList,
            onPlanSelected = callback,
        )
    }
}

/**
 * Portrait layout: a plain Column that stacks, from top to bottom, the vehicle panel, the route
 * options bar, the plan list and the bottom bar. Unlike the landscape layout, the options bar is
 * always shown and the bottom bar shows icons.
 */
@Composable
fun SelectRoutePlanListPortLayout(
    modifier: Modifier = Modifier,
    state: RouteUiState,
    planList: PlanList,
    callback: RouteDialogCallback? = null,
) {
    Box(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(6.dp),
        ) {
            val vehicleTypeState = state.vehicleTopBarState
            VehicleSelectedListPanel(
                Modifier,
                vehicleTypeState.vehicleList.map { VehicleType.fromValue(it.vehicleType) },
                vehicleTypeState.currentUiType,
            ) {
                // The chosen vehicle is forwarded to onRouteReceived, exactly as in the landscape
                // layout.
                callback?.onRouteReceived(it)
            }

            // Both options bars receive the whole state and the callback, so options changes go
            // through the same RouteDialogCallback.
            RouteOptionsBar(
                Modifier.fillMaxWidth().padding(top = 6.dp),
                state,
                callback,
            )

            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            ) {
                val list = planList.list
                // The highlight and tap handling match the landscape list: a row is highlighted
                // when state.index.unbox() equals its position, and a tap reports that position
                // through onPageSelected.
                itemsIndexed(list) { index, routePlanItem ->
                    RoutePlanItemBar(
                        index = index,
                        routeName = routePlanItem.shortName,
                        distance = routePlanItem.distance,
                        duration = routePlanItem.duration,
                        price = routePlanItem.trafficCost,
                        selected = state.index.unbox() == index,
                        onSelected = {
                            callback?.onPageSelected(index)
                        },
                    )

                    // Same divider rule as in landscape: one divider between each pair of
                    // neighbouring rows, none after the last.
                    if (index < planList.list.size - 1) {
                        Divider(
                            Modifier.fillMaxWidth(),
                            color = Color.Gray,
                        )
                    }
                }
            }

            // This bottom bar comes after the list in the Column, so it is placed directly below
            // the last visible row. It shows icons, and its route button also calls onConfirm.
            SelectedRoutePlanBottomBar(
                Modifier.fillMaxWidth().padding(top = 4.dp),
                startToNaviText = state.vehicleTopBarState.selectVehicleTextName,
                showIcon = true,
                onShowRouteList = {
                    callback?.onConfirm()
                },
                onStart = {
                    callback?.onStart()
                },
                onCancel = {
                    callback?.onCancel()
                },
            )
        }
    }
}
