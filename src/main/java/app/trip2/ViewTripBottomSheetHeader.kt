/*
 * Draws the header of a trip's bottom sheet: the plan name, two accent-coloured chips with the
 * total-days and POI-count texts, a row of tappable day labels, and a trailing icon whose image
 * and tap action depend on where the trip was opened from. The selected day is not stored here.
 * The caller passes selectedDayIndex and hears taps through daySelectListener, so the highlight
 * moves only when the caller recomposes with a new index. The only local state is the showDialog
 * flag, which the ModeTwo smart icon sets and which controls the confirm dialog drawn at the end
 * of the row.
 */
package app.trip2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.listener.DaySelectListener
import app.theme.AppTextStyles
import app.theme2.AppColors
import app.trip.planner.ParcelableMode
import app.trip.planner.TripSource
import app.trip.state.PlanViewUiState
import com.tortafen.core.model.trip.TripOverview
import com.tortafen.naviking.telemetrics.R
import ui.compose.component.confirmDismissAlertDialog

/**
 * fromType picks which trailing icon is drawn. smartButtonIconType and onTripOverview are read
 * only in the FROM_MY_TRIP branch, and isEditable, onEditClick and onDismiss only in the other
 * branch.
 */
@Composable
fun ViewTripBottomSheetHeader(
    uiState: PlanViewUiState,
    selectedDayIndex: Int,
    fromType: TripSource,
    isEditable: Boolean = false,
    onDismiss: () -> Unit = {},
    daySelectListener: DaySelectListener? = null,
    onEditClick: () -> Unit = {},
    smartButtonIconType: ParcelableMode,
    onTripOverview: ((TripOverview) -> Unit)? = null,
    onConfirm: () -> Unit = {}
) {
    // dayCount sets both how many day labels are drawn and the total sent in TripOverview. An
    // empty dayList gives no labels and a count of 0.
    val dayCount = uiState.dayList.size

    // remember keeps the flag across recompositions, so the dialog stays up while the header
    // redraws.
    val showDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 16.dp)
    ) {
        Text(
            text = uiState.planName,
            color = Color.White,
            style = AppTextStyles.textStyle20
        )
        Row {
            // With weight 5f here and 1f on the icon, this column takes five sixths of the row's
            // width and the icon takes the remaining sixth.
            Column(
                modifier = Modifier.weight(5f)
            ) {
                Row {
                    Button(
                        onClick = {
                        },
                        shape = RoundedCornerShape(16),
                        colors =
                            ButtonDefaults.buttonColors(
                                AppColors.accent,
                                AppColors.accent
                            ),
                    ) {
                        Text(
                            text = uiState.totalDaysText,
                            color = Color.White,
                            style = AppTextStyles.textStyle20
                        )
                    }
                    Button(
                        onClick = {},
                        modifier = Modifier.padding(start = 8.dp),
                        shape = RoundedCornerShape(16),
                        colors =
                            ButtonDefaults.buttonColors(
                                AppColors.accent,
                                AppColors.accent
                            ),
                    ) {
                        Text(
                            text = uiState.totalPoiSizeText,
                            color = Color.White,
                            style = AppTextStyles.textStyle20
                        )
                    }
                }
                // Labels are numbered from 1 while indices start at 0. With dayCount 3 and
                // selectedDayIndex 1, the labels show days 1, 2 and 3, and only the second is
                // accent-coloured. An index outside 0 until dayCount highlights none.
                Row {
                    (0 until dayCount).forEach { index ->
                        Text(
                            text = "第${index + 1}天",
                            color = if (selectedDayIndex == index) AppColors.accent else AppColors.lightGray,
                            style = AppTextStyles.textStyle16Secondary,
                            modifier = Modifier
                                .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                                .clickable {
                                    // Reports the zero-based index. A null listener makes the tap
                                    // do nothing.
                                    daySelectListener?.onDaySelected(index)
                                }
                        )
                    }
                }
            }
            // The true branch covers FROM_MY_TRIP only, and every other source falls to else.
            when (fromType == TripSource.FROM_MY_TRIP) {
                true -> {
                    Image(
                        painter = painterResource(
                            id = when (smartButtonIconType) {
                                ParcelableMode.ModeOne -> {
                                    android.R.drawable.ic_menu_help
                                }

                                ParcelableMode.ModeTwo -> {
                                    android.R.drawable.ic_media_play
                                }

                                ParcelableMode.ModeThree -> {
                                    android.R.drawable.ic_menu_close_clear_cancel
                                }
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp, end = 8.dp)
                            .weight(1f)
                            .clickable {
                                when (smartButtonIconType) {
                                    ParcelableMode.ModeOne -> {

                                    }

                                    ParcelableMode.ModeTwo -> {
                                        // This only sets the flag. The dialog appears when the
                                        // recomposition it triggers reaches the showDialog check
                                        // below.
                                        showDialog.value = true
                                    }

                                    ParcelableMode.ModeThree -> {
                                        // Sends the plan id, the zero-based selected day and the
                                        // day count. For example, day label 2 of 3 gives
                                        // selectedDayIndex 1 and dayCount 3. A null callback makes
                                        // the tap a no-op.
                                        onTripOverview?.invoke(
                                            TripOverview(
                                                uiState.planId,
                                                selectedDayIndex,
                                                dayCount
                                            )
                                        )
                                    }
                                }
                            }
                    )
                }

                else -> {
                    // Sources other than FROM_MY_TRIP show the placeholder image, and its tap
                    // either edits or dismisses.
                    Image(
                        painter = painterResource(
                            id = R.drawable.trip_image_placeholder
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 4.dp, end = 8.dp)
                            .weight(1f)
                            .clickable {
                                // isEditable defaults to false, so a tap calls onDismiss unless
                                // the caller passes true.
                                if (isEditable) onEditClick() else onDismiss()
                            }
                    )
                }
            }

            if (showDialog.value) {
                // The dialog's dismiss request writes its Boolean argument straight into the flag,
                // and the confirm button forwards to the caller's onConfirm.
                confirmDismissAlertDialog(
                    "是否結束智慧行程",
                    "確定",
                    onConfirmButtonClick = onConfirm,
                    "取消",
                    onDismissButtonClick = {},
                    onDismissRequest = { showDialog.value = it }
                )
            }
        }
    }
}
