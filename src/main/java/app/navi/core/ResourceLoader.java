/*
 * Loads an asset by name, given an e_2 value, and returns an untyped result.
 */
package app.navi.core;

import rk.e_2;

public interface ResourceLoader { Object load(String assetName, e_2 continuation); }
