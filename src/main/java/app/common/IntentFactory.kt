/*
 * Builds launch intents for app screens from an IntentTarget and closes progress dialogs in two
 * ways. createIntent hands off to buildIntent, which picks one screen per target. dismissDialog
 * closes a showing dialog outright, while dismissDialogSafely closes it only when its context is
 * an Activity that is neither finishing nor destroyed.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.app.ProgressDialog
import android.content.Intent
import com.tortafen.car.navigation.ui.AutoMainActivity
import com.tortafen.ui.info.UIInfoVerUpdate
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.settings.UIPrefSettingHomeShortcut
import com.tortafen.ui.subscription.UINewSubscriptionActivity

object IntentFactory {
    fun createIntent(target: IntentTarget, application: Application): Intent {
        return buildIntent(target, application)
    }

    fun dismissDialog(dialog: ProgressDialog) {
        dismissIfShowing(dialog)
    }

    fun dismissDialogSafely(dialog: ProgressDialog) {
        dismissIfActivityAlive(dialog)
    }

    private fun buildIntent(target: IntentTarget, application: Application): Intent {
        // The when has no else, so it covers every IntentTarget, and a new target won't compile
        // until it gets a branch here.
        return when (target) {
            IntentTarget.SHORTCUT -> UIPrefSettingHomeShortcut.createIntent(application)
            IntentTarget.VERSION_UPDATE -> UIInfoVerUpdate.LAUNCHER.newIntent(application)
            IntentTarget.MAP_VIEW -> Intent(application, MapViewActivity::class.java)
            IntentTarget.AUTO_MAIN_ACTIVITY -> AutoMainActivity.launcher.newIntent(application, false)
            IntentTarget.SUBSCRIPTION -> Intent(application, UINewSubscriptionActivity::class.java)
            IntentTarget.NEED_LOGIN -> UILoginMain.buildIntent(application, 35, hideFlag = true)
        }
    }

    private fun dismissIfShowing(dialog: ProgressDialog) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun dismissIfActivityAlive(dialog: ProgressDialog) {
        try {
            // A dialog whose context is not an Activity is left open, and any exception from the
            // checks or from dismiss is printed and swallowed.
            val activity = dialog.context as? Activity
            if (activity != null) {
                if (!activity.isFinishing && !activity.isDestroyed && dialog.isShowing) {
                    @Suppress("DEPRECATION")
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
