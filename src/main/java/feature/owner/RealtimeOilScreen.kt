/*
 * Shows a screen of live fuel prices whose data comes only from the uiState of OilPriceViewModel.
 * showRealTimeOilScreenRoute collects that state, closes the hosting Activity with a toast when
 * the response has failed, and picks a layout from the current orientation. The landscape and
 * portrait layouts show the same fields: the predict title, title, subtitle, four colored price
 * rows built by showPriceBar, and an update-time footer from showLastUpdateTime. Data flows one
 * way into these composables, and the only state they hold is the scroll position of the landscape
 * price column.
 */
package feature.owner

import android.app.Activity
import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose2.getFontDimensionDefault
import app.compose2.getSpacingLarge
import app.theme.AppTextStyles
import app.widget.DefaultDivider
import app.oil.OilPriceViewModel
import app.oil.RealtimeOilUiState
import com.tortafen.naviking.telemetrics.R

/**
 * Draws a 1dp colored line across the top with the centered update time under it. The caller's
 * modifier sets the width, background and placement, so each layout can position the footer
 * differently.
 */
@Composable
private fun showLastUpdateTime(modifier: Modifier, updateTime: String) {
    Column(
        modifier = modifier
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.last_update_divider))
        )
        Text(
            text = updateTime,
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth(),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = AppTextStyles.textStyle18Bold
        )
    }
}

/**
 * Draws one rounded, colored price row with the title on the left and the value on the right. The
 * top padding comes before clip and background, so the 8dp gap between rows stays uncolored. The
 * title's weight(1f) takes all leftover width, which pushes the value to the right edge.
 */
@Composable
private fun showPriceBar(title: String, colorId: Int, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(colorId))
    ) {
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(8.dp),
            color = Color.White,
            style = AppTextStyles.textStyle20
        )
        Text(
            text = value,
            modifier = Modifier.padding(8.dp),
            color = Color.White,
            style = AppTextStyles.textStyle20
        )
    }
}

/**
 * Puts the footer in normal flow under a row that fills the rest of the height. weight(1f) gives
 * that row all the space the footer leaves, so the footer always sits at the bottom without
 * overlapping anything.
 */
@Composable
fun showRealTimeOilLand(uiState: RealtimeOilUiState) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This column and the price column both have weight(1f), so the width is split evenly
            // between them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = uiState.predictTitleValue,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = uiState.title,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = uiState.subtitle,
                    color = Color.White,
                    fontSize = 32.sp,
                    textAlign = TextAlign.Center
                )
            }
            // verticalScroll comes after fillMaxHeight and before padding, so the heading and the
            // four rows scroll inside the padded area when the landscape height is too short for
            // them.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = stringResource(R.string.oil_price_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge
                )
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    showPriceBar("92無鉛", R.color.oil_92, uiState.price92)
                    showPriceBar("95無鉛", R.color.oil_95, uiState.price95)
                    showPriceBar("98無鉛", R.color.oil_98, uiState.price98)
                    showPriceBar("超級柴油", R.color.oil_diesel, uiState.priceDiesel)
                }
            }
        }
        showLastUpdateTime(
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.last_update_background)),
            uiState.updateTime
        )
    }
}

/**
 * Stacks the footer on top of the content inside a Box instead of laying it out below the content.
 */
@Composable
fun showRealTimeOil(uiState: RealtimeOilUiState) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The 40dp bottom padding keeps a strip free at the bottom for the footer that is aligned
        // there. This column does not scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = uiState.predictTitleValue,
                modifier = Modifier.padding(start = 4.dp, top = 16.dp, end = 4.dp, bottom = 4.dp),
                color = Color.White
            )
            Text(
                text = uiState.title,
                modifier = Modifier.padding(start = getSpacingLarge(), end = getSpacingLarge()),
                color = Color.White,
                textAlign = TextAlign.Center
            )
            Text(
                text = uiState.subtitle,
                modifier = Modifier.padding(4.dp),
                color = Color.White,
                fontSize = getFontDimensionDefault()
            )
            DefaultDivider()
            Text(
                text = stringResource(R.string.oil_price_title),
                modifier = Modifier.padding(8.dp),
                color = Color.White
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp)
            ) {
                showPriceBar("92無鉛", R.color.oil_92, uiState.price92)
                showPriceBar("95無鉛", R.color.oil_95, uiState.price95)
                showPriceBar("98無鉛", R.color.oil_98, uiState.price98)
                showPriceBar("超級柴油", R.color.oil_diesel, uiState.priceDiesel)
            }
        }
        // The footer is declared after the column, so it is drawn above the column where the two
        // overlap.
        showLastUpdateTime(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(colorResource(R.color.last_update_background)),
            uiState.updateTime
        )
    }
}

@Composable
fun showRealTimeOilScreenRoute(viewModel: OilPriceViewModel = viewModel()) {
    // Reading .value subscribes this composable, so every new state recomposes the route and the
    // chosen layout. collectAsStateWithLifecycle collects only while the lifecycle is at least
    // STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value

    // This runs in an effect, so the toast and finish happen once while isResponseFail stays
    // true. When the context is not an Activity, nothing is shown and the
    // screen stays open.
    if (uiState.isResponseFail) {
        // The context is read here, in composition, because a CompositionLocal cannot be read
        // inside the LaunchedEffect suspend block.
        val context = LocalContext.current
        LaunchedEffect(Unit) {
            (context as? Activity)?.let {
                Toast.makeText(it, "網路連線失敗！", Toast.LENGTH_LONG).show()
                it.finish()
            }
        }
    }
    // Reading the configuration here means that a configuration change delivered to the
    // composition chooses the layout again.
    val orientation = LocalConfiguration.current.orientation

    // Only ORIENTATION_LANDSCAPE picks the landscape layout. Portrait and any other value fall
    // through to showRealTimeOil.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        showRealTimeOilLand(uiState)
    else
        showRealTimeOil(uiState)
}
