/*
 * Exposes a Target and an apply step that configures it.
 */
package app.render;

import layout.Target;

public interface Applicable {

    Target getTarget();
    void apply();
}
