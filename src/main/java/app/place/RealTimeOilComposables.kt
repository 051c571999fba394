package app.place

import androidx.compose.runtime.Composable

import app.theme2.naviKingTheme

import feature.owner.showRealTimeOilScreenRoute

object RealTimeOilComposables {
    private val outerLambda: @Composable () -> Unit = { showRealTimeOilScreenRoute() }

    /**
     * Wraps outerLambda in the theme. Only innerLambda is exposed, so outerLambda renders only
     * through it.
     */
    val innerLambda: @Composable () -> Unit = { naviKingTheme(content = outerLambda) }
}
