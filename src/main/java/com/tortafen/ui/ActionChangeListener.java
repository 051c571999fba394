/*
 * One callback taking a boolean flag and a Result; returns nothing.
 */
package com.tortafen.ui;

import identity.Result;

public interface ActionChangeListener {
	public void onActionChanged(boolean isToday, Result query);
}
