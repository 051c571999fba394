package app.subscription;

import com.tortafen.ui.subscription.UINewSubscriptionActivity;

public interface SubscriptionListener
{
	/**
	 * Injects the subscription activity's members; the app's activity component implements it.
	 */
	void injectUINewSubscriptionActivity(UINewSubscriptionActivity subscriptionActivity);
}
