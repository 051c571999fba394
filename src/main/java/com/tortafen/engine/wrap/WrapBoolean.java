/*
 * Mutable boolean box whose public value is false unless set at construction.
 */
package com.tortafen.engine.wrap;

public class WrapBoolean {
	public boolean value;
	
	public WrapBoolean() {
		value = false;
	}
	
	public WrapBoolean(boolean v) {
		value = v;
	}
}
