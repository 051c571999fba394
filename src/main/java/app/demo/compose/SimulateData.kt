/*
 * Describes a labelled simulated trip by its start and end coordinates and names.
 */
package app.demo.compose

data class SimulateData(
    val displayName: String,

    val startLatitude: Int,
    val startLongitude: Int,
    val startName: String,

    val endLatitude: Int,
    val endLongitude: Int,
    val endName: String
)
