/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.tortafen.model;

public abstract class ModelBase {
		
}
