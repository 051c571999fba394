/*
 * Each create call returns a SubscriptionManager backed by a new SubscriptionRepository.
 */
package com.tortafen.navi;

import app.parking.SubscriptionManager;
import app.parking.SubscriptionRepository;

public abstract class NaviSessionFactory {
	public static final SubscriptionManager create() {
		SubscriptionRepository repository = new SubscriptionRepository();
		return new SubscriptionManager(repository);
	}
}
