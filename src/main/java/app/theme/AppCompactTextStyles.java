package app.theme;

import g2.h0_2;

import l2.i_2;
import l2.r_2;

import s2.s_2;

/**
 * Three shared text styles built once in the static block. All of them pass 4194265 as the
 * twenty-third argument.
 */
public final class AppCompactTextStyles {
    private static final h0_2 textStyle18Heading;
    private static final h0_2 textStyle14Caption;
    private static final h0_2 textStyle16Body;
    /**
     * This runs before the static block assigns the styles. The empty constructor reads none of
     * them.
     */
    public static final AppCompactTextStyles instance = new AppCompactTextStyles();

    private AppCompactTextStyles() {
    }

    public final h0_2 getTextStyle16Body() {
        return textStyle16Body;
    }

    public final h0_2 getTextStyle18Heading() {
        return textStyle18Heading;
    }

    static {
        i_2.a_2 fontFamilies = i_2.b;
        // Shares r_2.b.c() with textStyle14Caption, while textStyle16Body uses r_2.b.d() instead.
        textStyle18Heading = new h0_2(
                0L,
                s_2.g(18),
                r_2.b.c(),
                null,
                null,
                fontFamilies.a(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                4194265,
                null
        );
        textStyle14Caption = new h0_2(
                0L,
                s_2.g(14),
                r_2.b.c(),
                null,
                null,
                fontFamilies.a(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                4194265,
                null
        );
        textStyle16Body = new h0_2(
                0L,
                s_2.g(16),
                r_2.b.d(),
                null,
                null,
                fontFamilies.a(),
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                4194265,
                null
        );
    }
}
