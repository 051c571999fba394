/*
 * Lazy-list item content for the POI review slot, which shows only a loading indicator.
 */
package app.place

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.compose.component.LoadingIndicator

object PoiReviewComposables {
    val poiReviewContent: @Composable LazyItemScope.() -> Unit = {
        LoadingIndicator()
    }
}
