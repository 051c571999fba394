/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.tortafen.utility;

public abstract class BaseUtility {
}
