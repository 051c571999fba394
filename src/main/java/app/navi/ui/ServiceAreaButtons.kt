/*
 * Supplies the label content for a service-area panel's close and parking buttons as RowScope
 * composable lambdas, the shape a Material Button content slot takes. Each lambda is created once
 * in the object, and its getter returns that same instance on every call. Each label shows a
 * string resource in white at 14 sp.
 */
package app.navi.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.tortafen.naviking.telemetrics.R

object ServiceAreaButtons {
	private val closeButtonContent: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.service_area_panel_btn_close),
			color = Color.White,
			fontSize = 14.sp
		)
	}

	private val parkingButtonContent: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.service_area_panel_btn_parking),
			color = Color.White,
			fontSize = 14.sp
		)
	}

	fun getParkingButtonContent(): @Composable RowScope.() -> Unit {
		return parkingButtonContent
	}

	fun getCloseButtonContent(): @Composable RowScope.() -> Unit {
		return closeButtonContent
	}
}
