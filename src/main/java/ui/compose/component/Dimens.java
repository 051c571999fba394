package ui.compose.component;

import s2.Dp;

public final class Dimens {
    public static final Dimens INSTANCE = new Dimens();
    /**
     * Both values go through Dp.g once, at class load: 8 for small and 56 for large.
     */
    private static final float smallPadding = Dp.g(8.0F);
    private static final float largePadding = Dp.g(56.0F);

    private Dimens() {
    }

    public final float getSmallPadding() {
        return smallPadding;
    }

    public final float getLargePadding() {
        return largePadding;
    }
}
