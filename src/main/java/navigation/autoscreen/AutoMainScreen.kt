/*
 * Renders a main screen with a logo, a hint line and shortcut icons for search, voice, route,
 * traffic, group and settings, and passes each tap to an AppListener. AutoMainScreenRoute is the
 * entry point. It reads a navigation-state LiveData and a UI StateFlow from AutoMainViewModel. It
 * picks the portrait or landscape layout from the current configuration, and shows FinishAppDialog
 * on top when the UI state asks for it. Both layouts use the same eight ConstraintLayout
 * references and differ only in constraints and padding. The dialog's buttons call back into the
 * view model: cancel hides the dialog and confirm emits a finish-app event.
 */
package navigation.autoscreen

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.feature.AutoMainViewModel
import app.listener2.AppListener
import app.theme.AppTextStyles
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.IconText

/**
 * Both the cancel button and any dismiss request outside the buttons, such as a back press or an
 * outside tap, call onDismiss, so every way of leaving the dialog except the confirm button only
 * hides it.
 */
@Composable
private fun FinishAppDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { finishAppDialogConfirmButton(onConfirm) },
        dismissButton = { finishAppDialogDismissButton(onDismiss) },
        title = { Text(stringResource(R.string.confirm_dialog_title_message)) },
        text = { Text(stringResource(R.string.naviking_finish_message)) }
    )
}

/**
 * The name is lower-camel, but this is a composable; its expression body just emits the TextButton
 * and returns Unit.
 */
@Composable
private fun finishAppDialogConfirmButton(onConfirm: () -> Unit) =
    TextButton(
        onClick = onConfirm,
    ) {
        Text(stringResource(R.string.end_button_message))
    }

@Composable
private fun finishAppDialogDismissButton(onDismiss: () -> Unit) =
    TextButton(
        onClick = onDismiss,
    ) {
        Text(stringResource(R.string.cancel_button_message))
    }

/**
 * This wrapper and the similar icon wrappers below differ only in drawable, text resource and a
 * fixed English content description. The caller's modifier, which carries constraints, padding and
 * click handling, is passed straight through.
 */
@Composable
private fun GroupIcon(modifier: Modifier) =
    ui.compose.component.IconText(
        iconRes = R.drawable.icon_car_group,
        imageDescription = "group button",
        textRes = R.string.event_setting_in_group,
        modifier = modifier
    )

@Composable
private fun RouteIcon(modifier: Modifier) =
    ui.compose.component.IconText(
        iconRes = R.drawable.android_auto_phone_icon_route,
        imageDescription = "route button",
        textRes = R.string.event_setting_in_route_list,
        modifier = modifier
    )

@Composable
private fun SearchIcon(modifier: Modifier) =
    ui.compose.component.IconText(
        iconRes = R.drawable.android_auto_phone_icon_search,
        imageDescription = "search button",
        textRes = R.string.ga_event_search_page,
        modifier = modifier
    )

/**
 * Unlike the other shortcuts, settings is a bare Image with no text label.
 */
@Composable
private fun SettingImage(modifier: Modifier) =
    Image(
        painter = painterResource(R.drawable.icon_car_setting),
        contentDescription = "setting",
        modifier = modifier
    )

@Composable
private fun TrafficIcon(modifier: Modifier) =
    ui.compose.component.IconText(
        iconRes = R.drawable.android_auto_phone_icon_traffic,
        imageDescription = "traffic button",
        textRes = R.string.event_setting_in_navi_cctv,
        modifier = modifier
    )

@Composable
private fun VrIcon(modifier: Modifier) =
    ui.compose.component.IconText(
        iconRes = R.drawable.android_auto_phone_icon_voice,
        imageDescription = "vr button",
        textRes = R.string.event_setting_in_navi_voice,
        modifier = modifier
    )

/**
 * Landscape layout with four vertical zones. On the left, the logo sits above the hint. Next come
 * search stacked over voice, then the optional route slot, then traffic stacked over group.
 * Settings sits at the far right. When event is null, every click is a no-op because of the safe
 * calls.
 */
@Composable
fun AutoMainLandScreen(
    event: AppListener? = null,
    routeEnabled: Boolean = false
) {
    ConstraintLayout {
        val (logo, hint, search, voice, setting, traffic, route, group) = createRefs()
        Image(
            painter = painterResource(R.drawable.tm_logo),
            contentDescription = "logo",
            modifier = Modifier
                .constrainAs(logo) {
                    // Linking both top and bottom to the parent centers the logo vertically.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 64.dp)
                .clickable { event?.onLogoClick() }
        )
        Text(
            text = stringResource(R.string.auto_connecting_hint),
            modifier = Modifier
                .constrainAs(hint) {
                    top.linkTo(logo.bottom)
                    start.linkTo(logo.start)
                    end.linkTo(logo.end)
                }
                .padding(start = 64.dp, top = 16.dp),
            color = colorResource(R.color.android_auto_hint_color),
            style = AppTextStyles.textStyle16Secondary,
        )
        SearchIcon(
            Modifier
                .constrainAs(search) {
                    top.linkTo(parent.top)
                    start.linkTo(logo.end)
                    // Search's bottom links to voice's top, and voice's top links back to search's
                    // bottom. This forms a vertical chain, so the pair is spread over the full
                    // height, with the logo column as their left neighbour.
                    bottom.linkTo(voice.top)
                }
                .padding(start = 32.dp, end = 16.dp)
                .clickable { event?.onSearchClick() }
        )
        VrIcon(
            Modifier
                .constrainAs(voice) {
                    top.linkTo(search.bottom)
                    start.linkTo(search.start)
                    end.linkTo(search.end)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 32.dp, end = 16.dp)
                .clickable { event?.onVoiceClick() }
        )
        // The box is always composed so the route reference exists for traffic's start constraint.
        // When routeEnabled is false, it stays empty and only the icon is missing.
        Box(
            Modifier.constrainAs(route) {
                top.linkTo(search.top)
                bottom.linkTo(voice.bottom)
                start.linkTo(search.end)
                // Route's end links to traffic's start, and traffic's start links back to route's
                // end, chaining the two horizontally after the search column.
                end.linkTo(traffic.start)
            }
        ) {
            if (routeEnabled) {
                RouteIcon(
                    Modifier
                        .clickable { event?.onRouteClick() }
                )
            }
        }
        TrafficIcon(
            Modifier
                .constrainAs(traffic) {
                    top.linkTo(search.top)
                    bottom.linkTo(search.bottom)
                    start.linkTo(route.end)
                }
                .padding(start = 16.dp)
                .clickable { event?.onTrafficClick() }
        )
        // Group takes traffic's start and end, so it is centered under traffic in the same column
        // and lines up vertically with voice.
        GroupIcon(
            Modifier
                .constrainAs(group) {
                    top.linkTo(voice.top)
                    bottom.linkTo(voice.bottom)
                    start.linkTo(traffic.start)
                    end.linkTo(traffic.end)
                }
                .padding(start = 16.dp)
                .clickable { event?.onGroupClick() }
        )
        SettingImage(
            Modifier
                .constrainAs(setting) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .padding(end = 32.dp)
                .clickable { event?.onSettingClick() }
        )
    }
}

/**
 * Portrait layout stacked top to bottom: a centered logo, then the hint, then a row of search and
 * voice, then the optional route slot, then a row of traffic and group. Settings is pinned to the
 * bottom center.
 */
@Composable
fun AutoMainPortScreen(
    event: AppListener? = null,
    routeEnabled: Boolean = false
) {
    ConstraintLayout {
        val (logo, hint, search, voice, setting, traffic, route, group) = createRefs()
        Image(
            painter = painterResource(R.drawable.tm_logo),
            contentDescription = "logo",
            modifier = Modifier
                .constrainAs(logo) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(top = 64.dp)
                .clickable { event?.onLogoClick() }
        )
        Text(
            text = stringResource(R.string.auto_connecting_hint),
            modifier = Modifier
                .constrainAs(hint) {
                    top.linkTo(logo.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(top = 16.dp),
            color = colorResource(R.color.android_auto_hint_color),
            style = AppTextStyles.textStyle16Secondary,
        )
        SearchIcon(
            Modifier
                .constrainAs(search) {
                    top.linkTo(hint.bottom)
                    start.linkTo(parent.start)
                    // Search's end links to voice's start, and voice's start links back to
                    // search's end, chaining the two side by side across the width.
                    end.linkTo(voice.start)
                }
                .padding(top = 16.dp, bottom = 16.dp)
                .clickable { event?.onSearchClick() }
        )
        VrIcon(
            Modifier
                .constrainAs(voice) {
                    top.linkTo(search.top)
                    start.linkTo(search.end)
                    end.linkTo(parent.end)
                }
                .padding(top = 16.dp, bottom = 16.dp)
                .clickable { event?.onVoiceClick() }
        )
        Box(
            Modifier.constrainAs(route) {
                // Traffic's top hangs from this box. When the route icon is absent, the empty box
                // adds no height, so the traffic row moves up directly under the search row.
                top.linkTo(search.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            if (routeEnabled) {
                RouteIcon(
                    Modifier
                        .clickable { event?.onRouteClick() }
                )
            }
        }
        TrafficIcon(
            Modifier
                .constrainAs(traffic) {
                    top.linkTo(route.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(group.start)
                }
                .padding(top = 16.dp)
                .clickable { event?.onTrafficClick() }
        )
        GroupIcon(
            Modifier
                .constrainAs(group) {
                    top.linkTo(traffic.top)
                    bottom.linkTo(traffic.bottom)
                    // Group borrows voice's horizontal bounds, so the second row lines up
                    // column-for-column with the first.
                    start.linkTo(voice.start)
                    end.linkTo(voice.end)
                }
                .padding(top = 16.dp)
                .clickable { event?.onGroupClick() }
        )
        SettingImage(
            Modifier
                .constrainAs(setting) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .padding(bottom = 16.dp)
                .clickable { event?.onSettingClick() }
        )
    }
}

/**
 * Route Entry Composable.
 * 使用 ViewModel 管理狀態和處理事件
 */
@Composable
fun AutoMainScreenRoute(
    viewModel: AutoMainViewModel,
    event: AppListener,
) {
    val statusLive = viewModel.isNaviStateLiveData.observeAsState()
    // Collection follows the lifecycle, so dialog visibility updates only while the owner is at
    // least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val routeEnabled = statusLive.value ?: false

    val configuration = LocalConfiguration.current

    // Only an explicit portrait value picks the portrait layout. Landscape, undefined and any
    // other value fall through to the landscape layout.
    when (configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            AutoMainPortScreen(event, routeEnabled)
        }
        else -> {
            AutoMainLandScreen(event, routeEnabled)
        }
    }

    // 顯示結束 App 確認對話框
    if (uiState.isShowFinishDialog) {
        // The dialog is composed after the layout, so it is drawn over whichever layout was
        // chosen. Dismiss maps to onBackPressed, which hides the dialog, and confirm maps to
        // onDismissed, which emits the finish event.
        FinishAppDialog(
            onDismiss = { onBackPressed(viewModel) },
            onConfirm = { onDismissed(viewModel) },
        )
    }
}

/**
 * Clearing the flag in the view model makes uiState.isShowFinishDialog false, which removes the
 * dialog on the next recomposition.
 */
private fun onBackPressed(viewModel: AutoMainViewModel) {
    viewModel.hideFinishDialog()
}

/**
 * Confirm does not hide the dialog here; it only asks the view model to emit its finish-app event.
 */
private fun onDismissed(viewModel: AutoMainViewModel) {
    viewModel.emitFinishApp()
}
