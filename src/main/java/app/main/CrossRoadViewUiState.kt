/*
 * Pairs an optional crossroad image with the meters left to reach it.
 */
package app.main

import android.graphics.Bitmap

data class CrossRoadViewUiState(
    val bitmap: Bitmap?,
    val remainingDistanceMeter: Int,
)
