package app.theme;

import g2.h0_2;

import l2.i_2;
import l2.r_2;

import s2.s_2;

/**
 * Shared text styles, each built once in the static block and returned by reference from its
 * getter. The private constructor means the only instance is the one below.
 */
public final class AppTextStyles {
    private static final h0_2 textStyle16Primary;
    private static final h0_2 textStyle16Secondary;
    private static final h0_2 textStyle18Bold;
    private static final h0_2 textStyle20;
    private static final h0_2 textStyle12;
    private static final h0_2 textStyle16Accent;
    private static final h0_2 textStyle14Regular;
    private static final h0_2 textStyle14Medium;
    private static final h0_2 textStyle18Medium;
    private static final h0_2 textStyle108Display;
    private static final h0_2 textStyle40Display;
    private static final h0_2 textStyle20Medium;
    private static final h0_2 textStyle24;
    private static final h0_2 textStyle20Point7;
    private static final h0_2 textStyle22;
    private static final h0_2 textStyle30;
    private static final h0_2 textStyle20Light;
    private static final h0_2 textStyle48;
    private static final h0_2 textStyle44;
    private static final h0_2 textStyle40Light;
    private static final h0_2 textStyle38;
    private static final h0_2 textStyle36;
    private static final h0_2 textStyle32;
    private static final h0_2 textStyle28;
    private static final h0_2 textStyle22Light;
    private static final h0_2 textStyle24Light;
    private static final h0_2 textStyle18Light;
    private static final h0_2 textStyle22Medium;
    private static final h0_2 textStyle16Light;
    /**
     * This runs before the static block assigns the styles. The empty constructor reads none of
     * them, so the order does not affect it.
     */
    public static final AppTextStyles instance = new AppTextStyles();

    private AppTextStyles() {
    }

    public final h0_2 getTextStyle18Medium() {
        return textStyle18Medium;
    }

    public final h0_2 getTextStyle14Medium() {
        return textStyle14Medium;
    }

    public final h0_2 getTextStyle12() {
        return textStyle12;
    }

    public final h0_2 getTextStyle20() {
        return textStyle20;
    }

    public final h0_2 getTextStyle14Regular() {
        return textStyle14Regular;
    }

    public final h0_2 getTextStyle16Accent() {
        return textStyle16Accent;
    }

    public final h0_2 getTextStyle16Light() {
        return textStyle16Light;
    }

    public final h0_2 getTextStyle22Medium() {
        return textStyle22Medium;
    }

    public final h0_2 getTextStyle22() {
        return textStyle22;
    }

    public final h0_2 getTextStyle40Light() {
        return textStyle40Light;
    }

    public final h0_2 getTextStyle18Light() {
        return textStyle18Light;
    }

    public final h0_2 getTextStyle108Display() {
        return textStyle108Display;
    }

    public final h0_2 getTextStyle16Primary() {
        return textStyle16Primary;
    }

    public final h0_2 getTextStyle18Bold() {
        return textStyle18Bold;
    }

    public final h0_2 getTextStyle16Secondary() {
        return textStyle16Secondary;
    }

    public final h0_2 getTextStyle20Light() {
        return textStyle20Light;
    }

    public final h0_2 getTextStyle30() {
        return textStyle30;
    }

    public final h0_2 getTextStyle20Point7() {
        return textStyle20Point7;
    }

    public final h0_2 getTextStyle32() {
        return textStyle32;
    }

    public final h0_2 getTextStyle40Display() {
        return textStyle40Display;
    }

    public final h0_2 getTextStyle24() {
        return textStyle24;
    }

    public final h0_2 getTextStyle20Medium() {
        return textStyle20Medium;
    }

    public final h0_2 getTextStyle22Light() {
        return textStyle22Light;
    }

    static {
        // Read once and used only by textStyle16Primary; every other style calls s_2.g again for
        // its own size.
        long primarySize = s_2.g(16);
        // Every style below takes its sixth argument from this one fontFamilies.a().
        i_2.a_2 fontFamilies = i_2.b;
        // Has the same arguments as textStyle16Accent but is a separate instance, so editing one
        // leaves the other unchanged. A non-null third argument goes with 4194265 as the
        // twenty-third argument.
        textStyle16Primary = new h0_2(
                0L,
                primarySize,
                r_2.b.a(),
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
        textStyle16Secondary = new h0_2(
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
        // Its third argument, r_2.b.d(), is the same one textStyle16Secondary and textStyle12 use;
        // only the size, 18, differs.
        textStyle18Bold = new h0_2(
                0L,
                s_2.g(18),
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
        // Has the same arguments as textStyle20Medium but is a separate instance.
        textStyle20 = new h0_2(
                0L,
                s_2.g(20),
                r_2.b.a(),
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
        textStyle12 = new h0_2(
                0L,
                s_2.g(12),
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
        textStyle16Accent = new h0_2(
                0L,
                s_2.g(16),
                r_2.b.a(),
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
        textStyle14Regular = new h0_2(
                0L,
                s_2.g(14),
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
        textStyle14Medium = new h0_2(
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
        textStyle18Medium = new h0_2(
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
        // One of only two styles that set the seventeenth argument, here s_2.g(60) against size
        // 108. With that set, the twenty-third argument becomes 4128729 instead of 4194265.
        textStyle108Display = new h0_2(
                0L,
                s_2.g(108),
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
                s_2.g(60),
                null,
                null,
                null,
                null,
                null,
                4128729,
                null
        );
        // Like textStyle108Display, this sets the seventeenth argument, s_2.g(30) against size 40,
        // and passes 4128729.
        textStyle40Display = new h0_2(
                0L,
                s_2.g(40),
                r_2.b.a(),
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
                s_2.g(30),
                null,
                null,
                null,
                null,
                null,
                4128729,
                null
        );
        // Has the same arguments as textStyle20, including r_2.b.a() as the third, so changes to
        // one never reach the other.
        textStyle20Medium = new h0_2(
                0L,
                s_2.g(20),
                r_2.b.a(),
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
        textStyle24 = new h0_2(
                0L,
                s_2.g(24),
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
        // The only fractional size here, 20.7, and it goes through s_2.e. Every other style passes
        // a whole number to s_2.g.
        textStyle20Point7 = new h0_2(
                0L,
                s_2.e(20.7),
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
        textStyle22 = new h0_2(
                0L,
                s_2.g(22),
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
        // From here on, each style passes null as its third argument and 4194269 instead of
        // 4194265 as the twenty-third. Keep the two changes together.
        textStyle30 = new h0_2(
                0L,
                s_2.g(30),
                null,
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
                4194269,
                null
        );
        textStyle20Light = new h0_2(
                0L,
                s_2.g(20),
                null,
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
                4194269,
                null
        );
        textStyle48 = new h0_2(
                0L,
                s_2.g(48),
                null,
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
                4194269,
                null
        );
        textStyle44 = new h0_2(
                0L,
                s_2.g(44),
                null,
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
                4194269,
                null
        );
        textStyle40Light = new h0_2(
                0L,
                s_2.g(40),
                null,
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
                4194269,
                null
        );
        textStyle38 = new h0_2(
                0L,
                s_2.g(38),
                null,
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
                4194269,
                null
        );
        textStyle36 = new h0_2(
                0L,
                s_2.g(36),
                null,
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
                4194269,
                null
        );
        textStyle32 = new h0_2(
                0L,
                s_2.g(32),
                null,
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
                4194269,
                null
        );
        textStyle28 = new h0_2(
                0L,
                s_2.g(28),
                null,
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
                4194269,
                null
        );
        textStyle22Light = new h0_2(
                0L,
                s_2.g(22),
                null,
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
                4194269,
                null
        );
        textStyle24Light = new h0_2(
                0L,
                s_2.g(24),
                null,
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
                4194269,
                null
        );
        textStyle18Light = new h0_2(
                0L,
                s_2.g(18),
                null,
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
                4194269,
                null
        );
        // Has the same arguments as textStyle22Light, including the null third argument, so it
        // does not get textStyle22's r_2.b.c().
        textStyle22Medium = new h0_2(
                0L,
                s_2.g(22),
                null,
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
                4194269,
                null
        );
        textStyle16Light = new h0_2(
                0L,
                s_2.g(16),
                null,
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
                4194269,
                null
        );
    }
}
