/*
 * Screen state for loading a photo's GPS location; only a loading flag.
 */
package app.parking

data class GpsPhotoUiState(
    val isLoading: Boolean = false,
)
