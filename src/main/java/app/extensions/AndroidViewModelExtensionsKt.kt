/*
 * Gives view models access to the NaviKingApp application, its engine, string resources, and the
 * network and subscription checks, all through getApplication. The helpers that cast the
 * application throw ClassCastException when it is not a NaviKingApp.
 */
package app.extensions

import android.app.Application
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.startup.SubscriptionManager
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.CommonUtils

/**
 * time is treated as seconds and scaled to milliseconds before formatting; for example, 90 becomes
 * 90000.
 */
fun AndroidViewModel.formatDuration(time: Long) = CommonUtils.formatDateTime(time * 1000L)

fun AndroidViewModel.executeIfNetworkAvailable(execute: () -> Unit) {
    // The toast uses the application context because a view model holds no activity.
    if (isNetworkAvailable()) execute() else
        Toast.makeText(getApplication<Application>(), R.string.web_request_plz_retry, Toast.LENGTH_LONG).show()
}

/**
 * The application is cast, so any other application type throws ClassCastException.
 */
fun AndroidViewModel.getNaviKingApp() = getApplication<Application>() as NaviKingApp

/**
 * Null when getEngineService returns null.
 */
fun AndroidViewModel.getEngine() = getNaviKingApp().getEngineService()?.getEngine()

fun AndroidViewModel.getNoInternetStringRes() = R.string.not_connect_internet

/**
 * Same cast as getNaviKingApp, so it carries the same ClassCastException risk.
 */
fun AndroidViewModel.getString2(@StringRes id: Int) = (getApplication<Application>() as NaviKingApp).getString(id)

fun AndroidViewModel.isPlayServicesReady() =
    SubscriptionManager.getInstance().isSubscribed(getApplication<Application>())

fun AndroidViewModel.isNetworkAvailable() = UtilityApi.isNetworkWorking(getApplication<Application>())
