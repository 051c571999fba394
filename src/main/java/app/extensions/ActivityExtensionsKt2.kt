/*
 * Android helper extensions for activities, views and contexts: keyboard control, insets padding,
 * orientation and fullscreen flags, network-gated actions, dialogs, notifications and toasts.
 * applyInsetsPadding, getPadding, Padding and applyInsets form one path. The view's padding is
 * read once, then every window-insets pass adds system-bar insets on top of that snapshot.
 * JvmMultifileClass with this JvmName puts these functions into the Java facade class
 * ActivityExtensionsKt, together with any other file that declares the same name, so Java callers
 * see them as static methods there.
 */
@file:JvmName("ActivityExtensionsKt")
@file:JvmMultifileClass

package app.extensions

import android.app.Activity
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.startup.SubscriptionManager
import com.google.android.gms.common.GoogleApiAvailability
import com.tortafen.NaviKingApp
import com.tortafen.api.utility.UtilityApi
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.info.UiServiceAreaParkingInfo
import com.tortafen.utility.AppUtils
import com.tortafen.utility.NotificationHelper

fun Activity.showNotification() {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val builder = NotificationHelper.buildAppUpdateNotification(this)
    // The notification id is fixed, so posting again replaces the earlier notification with that
    // id instead of adding another one.
    notificationManager.notify(666, builder)
}

fun Activity.showKeyboard(text: EditText) {
    val manager: InputMethodManager =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The toggle runs first, then showSoftInput targets the given field; both go through the
    // application context's InputMethodManager.
    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    manager.showSoftInput(text, InputMethodManager.SHOW_FORCED)
}

fun Intent.startActivityFromIntent(context: Context) {
    context.startActivity(this)
}

fun Activity.openServiceAreaBrowser(layoutUrl: String) {
    val intent = UiServiceAreaParkingInfo.createIntent(
        this,
        getString(R.string.service_area_browser),
        layoutUrl
    )
    startActivity(intent)
}

fun Activity.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

// Keeps the view's original padding and adds the window insets to it on every inset pass.
fun View.applyInsetsPadding(applyTop: Boolean, applyBottom: Boolean) {
    // Read once, outside the listener, so every pass starts from the same values: with 16 px top
    // padding and a 24 px status bar the top is 40 on each pass, not 64 on the second.
    val padding = this.getPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        applyInsets(padding, applyTop, applyBottom, this, insets)
    }

    // Asks for an insets pass right away, so the padding is set without waiting for a later layout
    // change.
    this.requestApplyInsets()
}

private fun applyInsets(
    params: Padding,
    applyTop: Boolean, applyBottom: Boolean,
    target: View,
    it: WindowInsetsCompat
): WindowInsetsCompat {
    // Only system-bar insets count here; other inset types, such as the IME, are ignored.
    val insets = it.getInsets(WindowInsetsCompat.Type.systemBars())

    val left = params.left + insets.left
    // Left and right always get their insets; top and bottom get them only when the matching flag
    // is set, and otherwise keep the stored padding.
    val top = if (applyTop) params.top + insets.top else params.top
    val right = params.right + insets.right
    val bottom = if (applyBottom) params.bottom + insets.bottom else params.bottom
    target.setPadding(left, top, right, bottom)
    // Returns the insets unchanged, so they are not consumed here.
    return it
}

/**
 * Returns whatever AppUtils builds, which may be null; msg defaults to R.string.checking_date and
 * the second string resource is fixed.
 */
fun Context.createWaitDialog(@StringRes msg: Int = R.string.checking_date): ProgressDialog? {
    return AppUtils.createCancellableProgressDialog(
        this,
        msg,
        R.string.ui_dialog_body_msg_wait,
        null
    )
}

fun Activity.isPlayServicesAvailable() = GoogleApiAvailability.getInstance()
    .isGooglePlayServicesAvailable(this)

fun Activity.executeIfNetworkAvailable(execute: () -> Unit) {
    // When the network check fails, execute does not run and a long retry toast is shown instead.
    if (isNetworkAvailable()) execute() else
        Toast.makeText(this, R.string.web_request_plz_retry, Toast.LENGTH_LONG).show()
}

fun NaviBaseActivity.executeIfReady(execute: () -> Unit) {
    // execute runs only when AppUtils.checkNetworkOrShowDialog returns true; nothing else happens
    // here otherwise.
    if (AppUtils.checkNetworkOrShowDialog(this)) execute()
}

/**
 * Walks down the ContextWrapper chain until it reaches an Activity. Activity is tested first
 * because an Activity is itself a ContextWrapper. A context that is neither ends the walk with
 * IllegalStateException. tailrec turns the recursion into a loop, so long chains don't grow the
 * stack.
 */
tailrec fun Context.getActivity(): Activity {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext.getActivity()
        else -> throw IllegalStateException("no activity")
    }
}

/**
 * Throws ClassCastException when the application is not a NaviKingApp.
 */
fun Activity.getNaviKingApp() = application as NaviKingApp

fun Activity.getScreenHeight() = AppUtils.getDisplaySizePoint(this).y

/**
 * Height comes first: a size point with x 1080 and y 1920 gives "1920 * 1080". The display size is
 * read twice.
 */
fun Activity.getScreenSizeText() =
    "${AppUtils.getDisplaySizePoint(this).y} * ${AppUtils.getDisplaySizePoint(this).x}"


/**
 * Returns the subscription state that SubscriptionManager reports for this application.
 */
fun Activity.isGoogleServicesReady() =
    SubscriptionManager.getInstance().isSubscribed(application)

fun AppCompatActivity.hideSupportActionBar() {
    supportActionBar?.hide()
}

fun NaviBaseActivity.hideActionBar() {
    try {
        // A NoSuchMethodError from this call is printed and swallowed, so the activity keeps
        // running with the bar still shown.
        actionBar?.hide()
    } catch (e: NoSuchMethodError) {
        e.printStackTrace()
    }
}

fun Activity.hideKeyboard(
    editText: EditText
) {
    val manager: InputMethodManager =
        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the field's window token, so the keyboard is hidden for the window the field is
    // attached to.
    manager.hideSoftInputFromWindow(
        editText.applicationWindowToken,
        InputMethodManager.RESULT_UNCHANGED_SHOWN
    )
}

fun Activity.toggleFullScreen() {
    // Each branch clears the opposite flag before adding its own, so the window never carries
    // both: landscape goes fullscreen and any other orientation forces non-fullscreen.
    if (isLandscape()) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
    }
}

private fun Activity.isLandscape() =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE


fun Activity.isNetworkUnavailable() = !UtilityApi.isNetworkWorking(this)

fun Activity.isNetworkAvailable() = UtilityApi.isNetworkWorking(this)

fun AppCompatActivity.keepScreenOn() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/**
 * true locks the screen in the rotation it has now rather than forcing landscape; false hands the
 * choice back to the system.
 */
fun Activity.setLandscapeOrientation(isLandscape: Boolean) {
    requestedOrientation = if (isLandscape) {
        ActivityInfo.SCREEN_ORIENTATION_LOCKED
    } else {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}

fun Activity?.setLandscapeOrientationIfNotNull(isLandscape: Boolean) {
    // A null receiver does nothing; otherwise this matches setLandscapeOrientation.
    this?.apply {
        requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}

/**
 * True only when the list is non-null and holds at least one item.
 */
fun Activity.hasItems(list: ArrayList<Any>?) = !list.isNullOrEmpty()

/** A view's own padding, read before window insets are added to it. */
data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/**
 * Takes left and right padding, not start and end, as pixel values.
 */
fun View.getPadding(): Padding = Padding(
    this.paddingLeft,
    this.paddingTop,
    this.paddingRight,
    this.paddingBottom
)

// Hides the keyboard whenever the list's scroll state changes.
fun Activity.attachScrollListener(listView: ListView, token: IBinder?) {
    listView.setOnScrollListener(object : AbsListView.OnScrollListener {
        // Required by the interface; per-frame scroll updates are ignored and only state changes
        // act.
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // Every scroll state change, including the return to idle, asks for a delayed keyboard
            // hide with the token given to attachScrollListener.
            AppUtils.hideKeyboardDelayed(this@attachScrollListener, token)
        }
    })
}
