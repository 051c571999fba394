package ui.layout;

import s2.q_2;

/**
 * An abstraction of ambient variables used when composing UI components.
 */
public interface Density {
    /**
     * Duration of one frame in nanoseconds.
     */
    long frameNanos();
    /**
     * Density value for the composition.
     */
    s2.d_2 getDensity();
    /**
     * Layout direction for the composition.
     */
    q_2 getLayoutDirection();
}
