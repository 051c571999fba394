/*
 * Supplies the current CameraData through a single getter.
 */
package app.navi.core;

public interface StateProvider { CameraData getState(); }
