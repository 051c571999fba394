/*
 * A singleton Density whose three values are fixed once, in static fields at class load, and
 * returned unchanged by every getter.
 */
package ui.layout;

import s2.q_2;

/**
 * The default {@link Density} implementation.
 */
final class DefaultDensity implements Density {
    public static final DefaultDensity INSTANCE = new DefaultDensity();

    private static final long frameDuration = l1.l_2.b.a();

    private static final q_2 layoutDirection = q_2.Ltr;

    private static final s2.d_2 density = s2.f_2.a(1.0F, 1.0F);

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private DefaultDensity() {}

    @Override
    public long frameNanos() {
        return frameDuration;
    }

    @Override
    public s2.d_2 getDensity() {
        return density;
    }

    @Override
    public q_2 getLayoutDirection() {
        return layoutDirection;
    }
}
