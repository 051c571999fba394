package app.billing3

import app.billing2.SubscriptionOffer

/**
 * 介面對方案狀態相關 UI 的直接表示
 */
data class SubscriptionUiState(
	val monthlyPrice: String = "",
	val annuallyPrice: String = "",
	val isShowMonthlyItem: Boolean = false,
	val isShowAnnuallyItem: Boolean = false,
	val isShowingProcessWaitDialog: Boolean = false,
	val displaySubMonthlyText: String = "",
	val displaySubAnnuallyText: String = "",
	val subscriptionButtonState: SubscriptionOffer = SubscriptionOffer.SUBSCRIBE_NOW,
	val isLoginState: Boolean = false
)
