/*
 * Shows the personal-setting screen and sends the user on either to the map or to a subscription
 * page. Vehicle-registration events from the view model and the subscription button both go
 * through checkSubscriptionAndProceed. It opens the map when the user is subscribed or marked
 * premium, and otherwise launches the subscription page, whose result always leads on to the map.
 * The premium flag is refreshed from the stored purchase type each time the activity resumes, and
 * opening the map first saves the app's version name, then finishes this activity.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.hideActionBar
import app.purchase.PurchaseTypeRepository
import app.settings.carinfo.CarInfoViewModel
import app.settings.carinfo.PersonalSettingMainRoute
import app.startup.SubscriptionManager
import app.theme2.naviKingTheme
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.subscription.UINewSubscriptionActivity
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.launch

class UiPersonalSettingActivity : InjectablePersonalSettingActivity() {

    private val viewModel: CarInfoViewModel by viewModels()

    // Whatever the subscription page returns, continue to the map.
    private val subscriptionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            openMapAndFinish()
        }
    /**
     * Stays false until the purchase-type observer first emits, so an earlier check relies only on
     * SubscriptionManager.
     */
    private var isPremium = false


    override fun parseArgs(extra: Bundle?) {}

    override fun onReady() {}

    override fun onComposeReady() {
        super.onComposeReady()

        // Collection runs only while the activity is at least STARTED, so a background event does
        // not trigger navigation; it restarts when the activity returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    if (event) checkSubscriptionAndProceed()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()

        // Starts the event collection once per creation, before the Compose content is set.
        onComposeReady()

        setComposeContent {
            buildContent()
        }
    }

    @Composable
    private fun buildContent() {
        naviKingTheme {

            buildScreen()

        }
    }

    @Composable
    private fun buildScreen() {
        PersonalSettingMainRoute(
            registerVehicle = { viewModel.registerVehicle() },
            gotoSubscription = { checkSubscriptionAndProceed() }
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshes isPremium whenever the activity comes back to the foreground.
        observeSubscriptionState()
    }

    private fun observeSubscriptionState() {
        PurchaseTypeRepository(this).getPurchaseType().observe(this) { purchaseType ->
            isPremium = isPremium(purchaseType)
        }
    }

    private fun isPremium(purchaseType: Int?): Boolean {
        purchaseType ?: return false
        // Only purchase types 1 and 2 count as premium; for example 0 or 3 gives false.
        return purchaseType != 0 && (purchaseType == 1 || purchaseType == 2)
    }

    private fun getOwnPackageInfo(context: Context): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A null result makes saveVersionName skip saving, without failing.
            null
        }
    }

    private fun saveVersionName(context: Context) {
        getOwnPackageInfo(context)?.let {
            AppSettings.setVersionUpdateTmAutoFunction(context, it.versionName)
        }
    }

    private fun checkSubscriptionAndProceed() {
        // The subscription manager is checked first; the observed premium flag is the fallback.
        if (SubscriptionManager.getInstance().isSubscribed(application)) {
            openMapAndFinish()
            return
        }

        if (isPremium) {
            openMapAndFinish()
            return
        }

        openSubscriptionPage()
    }

    private fun openSubscriptionPage() {
        val intent = Intent(this, UINewSubscriptionActivity::class.java)
        subscriptionLauncher.launch(intent)
    }

    /**
     * finish() after starting the map removes this screen, so Back from the map does not return
     * here.
     */
    private fun openMapAndFinish() {
        saveVersionName(this)
        startActivity(Intent(this, MapViewActivity::class.java))
        finish()
    }
}
