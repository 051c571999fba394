package app.theme2;

import material.Shapes;

import shape.RoundedCornerShapeKt;

import unit.Dp;

public abstract class InsetDefaults {
    private static final Shapes insets;

    static {
        // The first two shapes share f, so they stay equal; the third gets 0.
        float f = 4;
        insets = new Shapes(RoundedCornerShapeKt.c(Dp.g(f)), RoundedCornerShapeKt.c(Dp.g(f)), RoundedCornerShapeKt.c(Dp.g(0)));
    }

    public static final Shapes getInsets() {
        return insets;
    }
}
