/*
 * Holds an optional junction image with a night flag, the meters left and an optional sign board.
 */
package app.main

import android.graphics.Bitmap

data class JunctionViewUiState(
    val isNight: Boolean,
    val bitmap: Bitmap?,
    val remainingDistanceMeter: Int,
    val signBoardUiState: SignBoardUiState?
)
