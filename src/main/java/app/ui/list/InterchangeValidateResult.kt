/*
 * Pairs a road-name classification with its interchange icon, display text and raw text.
 */
package app.ui.list

import app.ui.list.RoadNameClassifier.ClassificationResult

data class InterchangeValidateResult(
    val type: ClassificationResult,
    val interchangeImageResId: Int?,
    val interchangeText: String,
    val rawText: String?,
)
