package app.trip.plan

/**
 * A plan detail from the server reduced to its id, name, day count, status, description and
 * stops in upload form.
 */
data class PlanSummaryResult(
    val planId: String,
    val name: String,
    val days: String,
    val status: Int,
    val info: String?,
    val stops: List<UploadPlanData>
)
