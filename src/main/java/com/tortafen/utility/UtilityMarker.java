/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.tortafen.utility;

public abstract class UtilityMarker {

}
