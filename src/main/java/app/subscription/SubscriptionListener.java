package app.subscription;

import com.tortafen.ui.subscription.UINewSubscriptionActivity;

public interface SubscriptionListener
{
	/**
	 * Called with the activity that asks for a new subscription.
	 */
	void onSubscriptionRequested(UINewSubscriptionActivity subscriptionActivity);
}
