/*
 * Shows a route-method settings screen inside a navigation host, but only when a preview settings
 * state is supplied. The state's routeSettingMenuNavi id picks the destination to navigate to.
 * Selection, confirm and dismiss events from the route-method screen are forwarded to the optional
 * callbacks.
 */
package app.route

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.main.RoutePreviewSettingUiState
import app.navi.route.RoutingDisplayInfo
import app.route.RouteMethodOption.ROUTE_METHOD
import app.ui.state.UiIndex

@Composable
fun RouteSettingMenu(
    modifier: Modifier,
    routePreviewSettingUiState: RoutePreviewSettingUiState?,
    navController: NavHostController = rememberNavController(),
    onSelected: (() -> Unit)? = null,
    onRouteChanged: ((UiIndex, RoutingDisplayInfo) -> Unit)? = null,
    onClose: (() -> Unit)? = null
) {
    // A null state renders nothing and skips navigation entirely.
    routePreviewSettingUiState ?: return

    // Keyed on routeSettingMenuNavi, so navigate runs on first composition and again only when
    // that value changes.
    LaunchedEffect(routePreviewSettingUiState.routeSettingMenuNavi) {
        navController.navigate(routePreviewSettingUiState.routeSettingMenuNavi.id)
    }

    NavHost(
        navController = navController,
        startDestination = ROUTE_METHOD.id
    ) {
        composable(route = ROUTE_METHOD.id) {
            // Only RoutingDisplayInfo elements of the list are passed on, and others are dropped.
            // A null callback makes its event a no-op.
            SettingSelectRouteMethod(
                modifier,
                routePreviewSettingUiState.selectedRouteMethodIndex.unbox(),
                routePreviewSettingUiState.selectedVehicleRouteMethodList.filterIsInstance<RoutingDisplayInfo>(),
                routePreviewSettingUiState.vehiclePropertiesText,
                onItemSelected = { index, info -> onRouteChanged?.invoke(index, info) },
                onConfirm = { onSelected?.invoke() },
                onDismiss = { onClose?.invoke() }
            )
        }
    }
}
