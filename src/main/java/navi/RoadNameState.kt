/*
 * Holds styled road name text along with the inline content keyed by placeholder id.
 */
package navi

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.AnnotatedString

data class RoadNameState(
    val annotatedString: AnnotatedString,
    val inlineContent: Map<String, InlineTextContent>
)
