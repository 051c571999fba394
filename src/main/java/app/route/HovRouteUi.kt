/*
 * Builds the route screen's HOV banner and HOV info dialog in Jetpack Compose. HovUiEntry reads
 * RouteUiState, picks a banner variant from hovDisplayUiState, and passes a title, colours and a
 * click action to the private HovBanner, whose button calls back into RouteDialogCallback.
 * hovBannerColors and getHovAvailableBannerTitle supply the colours and title for the available
 * variant. HovInfoDialog is a separate entry point that shows DalraRo in a dialog sized from the
 * screen orientation and from availableHeight.
 */
package app.route

import android.content.res.Configuration
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.car.screens.DisplayState
import app.main.HovBannerTitleDecision
import app.main.HovControlType
import traffic.hover.HoverInfo as HovInfo
import app.theme2.blackOverlay
import app.theme2.footerBlue
import app.theme2.footerGreen
import app.theme2.selectedTint
import app.main.RouteUiState
import app.theme2.AppColors
import com.tortafen.naviking.telemetrics.R
import dalraro.DalraRo
import kotlin.math.abs

/**
 * Margin kept above and below the dialog; availableHeight subtracts it twice.
 */
private val edgePadding = 16.dp

/**
 * Returns, as a plain dp value, the height left for the dialog after removing edgePadding at top
 * and bottom, never below zero. For example, a 600 constraint gives 600 - 32 = 568, while a 20
 * constraint would give -12 and is clamped to 0.
 */
internal fun availableHeight(maxHeightDp: Float, screenHeightDp: Float): Float {
    // 约束高度无限时改用屏幕高度.
    val parentHeight = if (abs(maxHeightDp) <= Float.MAX_VALUE) {
        maxHeightDp.dp
    } else {
        screenHeightDp.dp
    }

    // 配置窗口需要在上下各保留一小段距离,避免贴满屏幕.
    val height = parentHeight - (edgePadding * 2)
    val safeHeight = if (height < 0.dp) 0.dp else height
    return safeHeight.value
}

/**
 * Uses the overlay and selected-tint pair when hasVisibleHov returns false for the list, and the
 * green and blue footer pair otherwise.
 */
internal fun hovBannerColors(hovInfoList: List<HovInfo>): HovBannerColors {
    if (!hasVisibleHov(hovInfoList)) {
        return HovBannerColors(
            backgroundColor = AppColors.blackOverlay,
            actionBackgroundColor = AppColors.selectedTint,
        )
    }

    return HovBannerColors(
        backgroundColor = AppColors.footerGreen,
        actionBackgroundColor = AppColors.footerBlue,
    )
}

/**
 * Draws a 50dp-high rounded bar with the title on the left and a fixed 100dp action button on the
 * right. The title row has weight 1f, so it takes whatever width the button leaves, and the button
 * text stays on one line without wrapping.
 */
@Composable
private fun HovBanner(
    modifier: Modifier = Modifier,
    title: String,
    actionText: String,
    backgroundColor: Color,
    actionBackgroundColor: Color,
    textColor: Color,
    onAction: () -> Unit
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = backgroundColor,
        elevation = 1.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = textColor,
                    fontSize = 18.sp
                )
            }
            TextButton(
                onClick = onAction,
                modifier = Modifier
                    .width(100.dp)
                    .height(40.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = actionBackgroundColor,
                    contentColor = textColor
                ),
                contentPadding = PaddingValues(horizontal = 4.dp)
            ) {
                Text(
                    text = actionText,
                    fontSize = 16.sp,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun HovInfoDialog(
    infoList: List<HovInfo>,
    onDismissRequest: () -> Unit,
    onMaintainClick: () -> Unit,
    onAvoidClick: () -> Unit
) {
    // Read once outside the dialog to choose the width fraction and the width cap below.
    val isLandscape = LocalConfiguration.current.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
    // A back press or an outside tap calls onDismissRequest. Because platform width is off and the
    // decor does not fit system windows, the content below sets its own width and applies the
    // system bar insets itself.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(WindowInsets.statusBars.asPaddingValues())
                .padding(WindowInsets.navigationBars.asPaddingValues()),
            contentAlignment = Alignment.Center
        ) {
            // maxHeight here is already reduced by the status bar and navigation bar padding.
            val availableHeight = availableHeight(
                maxHeightDp = maxHeight.value,
                screenHeightDp = LocalConfiguration.current.screenHeightDp.toFloat()
            )

            // Landscape takes half the width up to 480dp, and portrait takes 90% up to 360dp. For
            // example, a 400dp-wide portrait window gives 360dp, which equals the cap.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(if (isLandscape) 0.5f else 0.9f)
                    .widthIn(max = if (isLandscape) 480.dp else 360.dp)
                    .heightIn(max = availableHeight.dp),
                shape = RoundedCornerShape(16.dp),
                color = Color.White
            ) {
                DalraRo(
                    infoList = infoList,
                    onMaintainClick = onMaintainClick,
                    onAvoidClick = onAvoidClick
                )
            }
        }
    }
}

@Composable
fun HovUiEntry(
    modifier: Modifier = Modifier,
    state: RouteUiState,
    callback: RouteDialogCallback?,
) {
    // Nothing is composed unless the state asks for a banner, so hovDisplayUiState is ignored in
    // that case.
    if (!state.shouldShowHovBanner) return

    when (state.hovDisplayUiState) {
        DisplayState.HOV_AVAILABLE -> {
            // filterIsInstance keeps only the HovInfo elements, dropping any other entries before
            // the colours are chosen.
            val bannerColors = hovBannerColors(state.hovInfoList.filterIsInstance<HovInfo>())
            // remember(callback) keeps the same lambda until the callback changes, and a null
            // callback makes the button do nothing.
            val onRetry: () -> Unit = remember(callback) { { callback?.onRetry() } }
            HovBanner(
                modifier = modifier,
                title = getHovAvailableBannerTitle(state.hovBannerTitleDecision),
                actionText = stringResource(R.string.hov_banner_action),
                backgroundColor = bannerColors.backgroundColor,
                actionBackgroundColor = bannerColors.actionBackgroundColor,
                textColor = Color.White,
                onAction = onRetry
            )
        }
        DisplayState.HOV_AVOIDANCE_ENABLED -> {
            // The removal action maps to onConfirm rather than onRetry, with the same handling of
            // a null callback as above.
            val onRemoveAvoidance: () -> Unit = remember(callback) { { callback?.onConfirm() } }
            HovBanner(
                modifier = modifier,
                title = stringResource(R.string.hov_avoidance_enabled_banner),
                actionText = stringResource(R.string.hov_avoidance_enabled_action),
                backgroundColor = AppColors.menuDivider,
                actionBackgroundColor = AppColors.menuHighlight,
                textColor = Color.White,
                onAction = onRemoveAvoidance
            )
        }
        // NORMAL shows no banner.
        DisplayState.NORMAL -> Unit
    }
}

@Composable
private fun getHovAvailableBannerTitle(decision: HovBannerTitleDecision): String {
    return when (decision.type) {
        HovControlType.CURRENT_CONTROL -> stringResource(R.string.hov_banner_title_current)
        HovControlType.UPCOMING_CONTROL -> {
            val startTime = decision.upcomingControlStartTime
            if (startTime.isNullOrBlank()) {
                stringResource(R.string.hov_banner_title_fallback)
            } else {
                stringResource(R.string.hov_banner_title, startTime)
            }
        }
        HovControlType.NO_CONTROL -> stringResource(R.string.hov_banner_title_fallback)
    }
}
