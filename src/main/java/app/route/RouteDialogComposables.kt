package app.route

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tortafen.naviking.telemetrics.R

/**
 * Holds the two fixed pieces of the route-calculation dialog; dialogContent hands out the outer
 * one.
 */
object RouteDialogComposables {
    // Column with the calculation message, the wait message and a progress indicator.
    private val dialogBodyLambda: @Composable () -> Unit = {
        Column(Modifier) {
            // One padding value of 16 spaces both messages and the indicator evenly; changing it
            // moves all three.
            val topPadding = 16
            Text(
                stringResource(R.string.ui_dialog_body_msg_navi_route_calculation),
                Modifier.padding(top = topPadding.dp).align(Alignment.CenterHorizontally)
            )
            Text(
                stringResource(R.string.ui_dialog_body_msg_wait),
                Modifier.padding(top = topPadding.dp).align(Alignment.CenterHorizontally)
            )
            CircularProgressIndicator(Modifier.padding(top = topPadding.dp).align(Alignment.CenterHorizontally))
        }
    }

    /**
     * Card of fixed height that hosts the dialog body. The same instance serves every call;
     * RouteCalculateDialog passes it as the dialog content.
     */
    val dialogContent: @Composable () -> Unit = {
        Card(Modifier.fillMaxWidth().height(200.dp).padding(16.dp), content = dialogBodyLambda)
    }
}
