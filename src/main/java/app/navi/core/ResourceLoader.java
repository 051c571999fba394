package app.navi.core;

import kotlin.coroutines.Continuation;

/**
 * Has a single method, so a lambda can implement it; callers must cast the Object it returns.
 */
public interface ResourceLoader { Object load(String assetName, Continuation continuation); }
