/*
 * Wraps SubscriptionManager for subscription checks and saving purchase info.
 */
package app.parking

import android.app.Application
import app.account.billing.PurchaseInfo
import app.startup.SubscriptionManager

class BillingGateway(private val billingReceiptManager : SubscriptionManager) {

    /**
     * 檢查是否已訂閱
     */
    fun isSubscribed(application: Application): Boolean {
        // The status check goes through the shared getInstance() manager, not the instance passed
        // to the constructor.
        return SubscriptionManager.getInstance().isSubscribed(application)
    }

    /**
     * 將訂閱資訊交給 SubscriptionManager 處理
     */
    fun requestSubscriptionInfo(application: Application, getSubscriptionInfo: PurchaseInfo) {
        // Saving goes through the manager passed to the constructor.
        billingReceiptManager.saveSubscription(application, getSubscriptionInfo)
    }
}
