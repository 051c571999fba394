/*
 * Answers title, subtitle and enabled-state queries for a given Context by forwarding them to the
 * wrapped provider's label, summary and availability calls, with no logic of its own.
 */
package app.context

import android.content.Context
import settings.ContextInfoProvider

class ContextDataProvider(private val dataSource: ContextInfoProvider) {
    fun getTitle(context: Context): String {
        return dataSource.getLabel(context)
    }

    fun getSubtitle(context: Context): String {
        return dataSource.getSummary(context)
    }

    fun isEnabled(context: Context): Boolean {
        return dataSource.isAvailable(context)
    }
}
