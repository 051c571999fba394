/*
 * Holds only a singleton and declares no native methods, so nothing here reaches native code.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

@Keep
public final class KwEngineUtilJni {

	public static final KwEngineUtilJni INSTANCE;

	private KwEngineUtilJni() {
	}
	
	static {
		KwEngineUtilJni instance = new KwEngineUtilJni();
		INSTANCE = instance;
	}

}
