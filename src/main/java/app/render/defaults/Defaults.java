/*
 * Holds one shared DefaultTarget instance exposed as a DefaultProvider.
 */
package app.render.defaults;

public abstract class Defaults {

    public static final DefaultProvider DEFAULT_TARGET = new DefaultTarget();
}
