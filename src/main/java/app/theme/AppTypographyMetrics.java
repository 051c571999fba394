package app.theme;

import g2.h0_2;

import l2.i_2;
import l2.r_2;

import s2.s_2;

/**
 * Text styles and size values built once when the class loads and shared through the single
 * instance below.
 */
public final class AppTypographyMetrics {
    private static final h0_2 textStyle26Regular;
    private static final h0_2 textStyle16Fine;
    private static final h0_2 textStyle26Bold;
    private static final h0_2 textStyle12;
    private static final h0_2 textStyle14;
    private static final h0_2 textStyle32;
    /**
     * These initializers sit above the static block, so they run first. The block reads
     * spacing26A, spacing16, spacing26B and spacing12, which would still be 0 if the block came
     * earlier.
     */
    private static final long spacing36 = s_2.g(36);
    /**
     * spacing26A and spacing26B hold equal s_2.g(26) results in separate fields, feeding
     * textStyle26Regular and textStyle26Bold respectively.
     */
    private static final long spacing26A = s_2.g(26);
    private static final long spacing26B = s_2.g(26);
    private static final long spacing24 = s_2.g(24);
    private static final long spacing16 = s_2.g(16);
    private static final long spacing12 = s_2.g(12);
    private static final long spacing22 = s_2.g(22);
    private static final long spacing34 = s_2.g(34);
    private static final long spacing28 = s_2.g(28);
    private static final long spacing18 = s_2.g(18);
    /**
     * This runs before the static block assigns the text styles. The empty constructor reads no
     * fields, so the order does not affect it.
     */
    public static final AppTypographyMetrics instance = new AppTypographyMetrics();

    private AppTypographyMetrics() {
    }

    public final long getSpacing22() {
        return spacing22;
    }

    public final long getSpacing36() {
        return spacing36;
    }

    public final long getSpacing24() {
        return spacing24;
    }

    public final long getSpacing18() {
        return spacing18;
    }

    public final long getSpacing26B() {
        return spacing26B;
    }

    public final long getSpacing26A() {
        return spacing26A;
    }

    public final long getSpacing12() {
        return spacing12;
    }

    public final long getSpacing16() {
        return spacing16;
    }

    public final h0_2 getTextStyle32() {
        return textStyle32;
    }

    public final h0_2 getTextStyle14() {
        return textStyle14;
    }

    public final long getSpacing28() {
        return spacing28;
    }

    public final long getSpacing34() {
        return spacing34;
    }

    static {
        i_2.a_2 fontFamilies = i_2.b;
        // Has the same arguments as textStyle26Bold, except that its size comes from spacing26A
        // rather than the equal spacing26B.
        textStyle26Regular = new h0_2(
                0L,
                spacing26A,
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
        textStyle16Fine = new h0_2(
                0L,
                spacing16,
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
        textStyle26Bold = new h0_2(
                0L,
                spacing26B,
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
        textStyle12 = new h0_2(
                0L,
                spacing12,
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
        // The size goes straight to s_2.g(14) rather than through a spacing field, so changing a
        // spacing value leaves this style untouched.
        textStyle14 = new h0_2(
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
        // The only style in this class with r_2.b.d() as its third argument; the others use
        // r_2.b.c().
        textStyle32 = new h0_2(
                0L,
                s_2.g(32),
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
