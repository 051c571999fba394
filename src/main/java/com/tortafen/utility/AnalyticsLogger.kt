/*
 * Sends analytics events to Firebase Analytics: generic events tagged with a screen name,
 * topic/action events built from string resources, and screen-view events. Each method gets the
 * FirebaseAnalytics instance from the passed context on every call and keeps no state, and
 * logScreenView normalises the name before handing off to logScreenViewEvent.
 */
package com.tortafen.utility

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {

    fun logEvent3(
        context: Context,
        eventName: String,
        screenName: String,
        extraPropertiesBundle: Bundle = Bundle()
    ) {
        // Writes into the caller's bundle, so a bundle that was passed in still holds the
        // screen-name key afterwards; the default is a fresh Bundle on each call.
        extraPropertiesBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, extraPropertiesBundle)
    }

    fun logActionEvent(
        context: Context,
        @StringRes topicStringId: Int,
        @StringRes actionStringId: Int,
        @StringRes labelStringId: Int?,
        value: Int?
    ) {
        // These resource lookups run outside the try, so a bad string id throws to the caller.
        // Spaces become underscores, so "Route Plan" gives the event name "Route_Plan".
        val topic = replaceSpacesWithUnderscore(context.getString(topicStringId))
        val action = replaceSpacesWithUnderscore(context.getString(actionStringId))
        try {
            val bundle = Bundle().apply {
                putString("action", action)
                labelStringId?.let { putString("label", context.getString(it)) }
                value?.let { putInt("value", it) }
            }
            FirebaseAnalytics.getInstance(context).logEvent(topic, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logScreenView(application: Application, screenClassName: String, screenName: String?) {
        // A null or empty screenName falls back to the class name; otherwise spaces become
        // underscores, so "Home Page" is sent as "Home_Page".
        val name = if (screenName.isNullOrEmpty()) screenClassName
                   else screenName.replace(" ", "_")
        logScreenViewEvent(application.applicationContext, screenClassName, name)
    }

    fun logScreenViewEvent(context: Context, screenClassName: String, screenName: String?) {
        if (screenName.isNullOrEmpty()) return
        try {
            FirebaseAnalytics.getInstance(context).logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply {
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                    putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClassName)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun replaceSpacesWithUnderscore(topicString: String): String =
        topicString.replace(" ", "_")
}
