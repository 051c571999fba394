package app.theme2;

import graphics.ColorKt;

import unit.Dp;

/**
 * A fixed palette plus a few sizes, read through static getters. Several fields share one value.
 * cardBackground and outlineBlue are both 0xFF333333. tabIndicator, green and green2 are
 * 0xFF1DB954. rose, rose2 and rose3 are 0xFFB32D57. surfaceDim and cyan are 0xFF24B0C9. Changing
 * one of these leaves the others as they were.
 */
public abstract class AppColors {
    private static final long backgroundDark = ColorKt.Color(0xFF03DAC5L);
    private static final long surfaceDim = ColorKt.Color(0xFF24B0C9L);
    private static final long cardBackground = ColorKt.Color(0xFF333333L);
    private static final long menuDivider = ColorKt.Color(0xFF444444L);
    /**
     * The top byte is alpha: 0xD9 = 217 of 255, about 85% opaque black.
     */
    private static final long menuHighlight = ColorKt.Color(0xD9000000L);
    private static final long ratingStar = ColorKt.Color(0xFF9DFF00L);
    /**
     * surfaceDim2 is exposed only through getCardOutline.
     */
    private static final long surfaceDim2 = ColorKt.Color(0xFF80DEEAL);
    private static final long surfaceDim3 = ColorKt.Color(0xFFFF0033L);
    private static final long errorRed = ColorKt.Color(0xFFACE359L);
    private static final long highlightGray = ColorKt.Color(0xFF992A4DL);
    private static final long outlineBlue = ColorKt.Color(0xFF333333L);
    private static final long hintText = ColorKt.Color(0xFF191414L);
    private static final long tabIndicator = ColorKt.Color(0xFF1DB954L);
    private static final long secondaryText = ColorKt.Color(0xFF179B46L);
    private static final long disabledText = ColorKt.Color(0xFF1ED760L);
    private static final long placeholderGray = ColorKt.Color(0xFF212121L);
    private static final long chipOutline = ColorKt.Color(0xFF535353L);
    private static final long subtleBorder = ColorKt.Color(0xFFC2C2C2L);
    private static final long mutedIcon = ColorKt.Color(0xFF4117B7L);
    private static final long navBarGray = ColorKt.Color(0xFF121212L);
    private static final float headerHeight = Dp.g(32);
    private static final float tinyGap = Dp.g(10);
    /**
     * Alpha 0xDD = 221/255, about 87%. shadowAlias copies this final value, so both getters always
     * agree.
     */
    private static final long shadowStrong = ColorKt.Color(0xDD000000L);
    private static final long shadowAlias = shadowStrong;
    /**
     * Alpha 0xE6 = 230/255, about 90% opaque.
     */
    private static final long darkOverlay = ColorKt.Color(0xE6222222L);
    /**
     * An int literal rather than a long. Alpha 0x22 = 34/255, about 13% white.
     */
    private static final long scrimShadow = ColorKt.Color(0x22FFFFFF);
    private static final long black = ColorKt.Color(0xFF000000L);
    /**
     * Alpha 0x44 = 68/255, about 27% black.
     */
    private static final long shadowTint = ColorKt.Color(0x44000000);
    private static final long orange = ColorKt.Color(0xFFF2A83CL);
    private static final long amber = ColorKt.Color(0xFFFFA500L);
    private static final long lightBlue = ColorKt.Color(0xFF7BCFFFL);
    private static final long mediumGray = ColorKt.Color(0xFF888888L);
    private static final long rose = ColorKt.Color(0xFFB32D57L);
    private static final long limeGreen = ColorKt.Color(0xFF64B310L);
    private static final long green = ColorKt.Color(0xFF1DB954L);
    private static final long cyan = ColorKt.Color(0xFF24B0C9L);
    private static final long rose2 = ColorKt.Color(0xFFB32D57L);
    private static final long slateTeal = ColorKt.Color(0xFF3E6F79L);
    private static final long green2 = ColorKt.Color(0xFF1DB954L);
    private static final long rose3 = ColorKt.Color(0xFFB32D57L);
    private static final long rust = ColorKt.Color(0xFFB54600L);
    private static final long darkBrown = ColorKt.Color(0xFF522C00L);
    private static final long black2 = ColorKt.Color(0xFF000000L);
    private static final long darkSlate = ColorKt.Color(0xFF29383EL);
    private static final long oceanBlue = ColorKt.Color(0xFF0099B5L);
    private static final long deepTeal = ColorKt.Color(0xFF036279L);
    private static final long forestGreen = ColorKt.Color(0xFF027C43L);
    private static final long lightGray = ColorKt.Color(0xFFD8D8D8L);
    private static final long darkRed = ColorKt.Color(0xFFBE0000L);
    private static final long gray66 = ColorKt.Color(0xFF666666L);
    private static final long gray6F = ColorKt.Color(0xFF6F6F6FL);
    private static final long gray69 = ColorKt.Color(0xFF696969L);
    private static final long gray55 = ColorKt.Color(0xFF555555L);
    private static final long gray43 = ColorKt.Color(0xFF434343L);
    /**
     * The value is black with alpha 0x7F = 127/255, about 50%.
     */
    private static final long scrimWhite = ColorKt.Color(0x7F000000);
    private static final long mossGreen = ColorKt.Color(0xFF3F8D73L);
    private static final float largeSpacing = Dp.g(48);
    private static final float smallSpacing = Dp.g(24);
    /**
     * The alpha byte is 0x00, so this color is fully transparent whatever its RGB.
     */
    private static final long dimOverlay = ColorKt.Color(0x0095A8AD);
    /**
     * Same RGB as skyBlue, with alpha 0x99 = 153/255, which is 60%.
     */
    private static final long translucentSkyBlue = ColorKt.Color(0x9972C8D1L);
    private static final long skyBlue = ColorKt.Color(0xFF72C8D1L);

    public static final long getDarkRed() {
        return darkRed;
    }

    public static final long getGray6F() {
        return gray6F;
    }

    public static final long getLightGray() {
        return lightGray;
    }

    public static final long getDarkSlate() {
        return darkSlate;
    }

    public static final long getBlack2() {
        return black2;
    }

    public static final long getForestGreen() {
        return forestGreen;
    }

    public static final long getMenuDivider() {
        return menuDivider;
    }

    public static final long getShadowTint() {
        return shadowTint;
    }

    /**
     * Returns surfaceDim2 (0xFF80DEEA); there is no separate cardOutline field.
     */
    public static final long getCardOutline() {
        return surfaceDim2;
    }

    public static final long getDarkOverlay() {
        return darkOverlay;
    }

    public static final long getShadowStrong() {
        return shadowStrong;
    }

    public static final long getShadowAlias() {
        return shadowAlias;
    }

    public static final long getLightBlue() {
        return lightBlue;
    }

    public static final float getSmallSpacing() {
        return smallSpacing;
    }

    public static final long getSubtleBorder() {
        return subtleBorder;
    }

    public static final long getGray43() {
        return gray43;
    }

    public static final long getScrimWhite() {
        return scrimWhite;
    }

    public static final long getBackgroundDark() {
        return backgroundDark;
    }

    public static final long getSkyBlue() {
        return skyBlue;
    }

    public static final long getTranslucentSkyBlue() {
        return translucentSkyBlue;
    }

    public static final long getDimOverlay() {
        return dimOverlay;
    }

    public static final long getRose() {
        return rose;
    }

    public static final long getHintText() {
        return hintText;
    }

    public static final long getRatingStar() {
        return ratingStar;
    }

    public static final long getSlateTeal() {
        return slateTeal;
    }

    public static final long getGreen2() {
        return green2;
    }

    public static final long getRose3() {
        return rose3;
    }

    public static final long getRose2() {
        return rose2;
    }

    public static final long getErrorRed() {
        return errorRed;
    }

    public static final float getHeaderHeight() {
        return headerHeight;
    }

    public static final long getLimeGreen() {
        return limeGreen;
    }

    public static final long getGray55() {
        return gray55;
    }

    public static final long getCardBackground() {
        return cardBackground;
    }

    public static final long getMenuHighlight() {
        return menuHighlight;
    }

    public static final long getOutlineBlue() {
        return outlineBlue;
    }

    public static final long getHighlightGray() {
        return highlightGray;
    }

    public static final long getSurfaceDim3() {
        return surfaceDim3;
    }

    public static final long getCyan() {
        return cyan;
    }

    public static final long getAmber() {
        return amber;
    }

    public static final float getLargeSpacing() {
        return largeSpacing;
    }

    public static final long getTabIndicator() {
        return tabIndicator;
    }

    public static final long getMossGreen() {
        return mossGreen;
    }

    public static final long getSurfaceDim() {
        return surfaceDim;
    }

    public static final long getDarkBrown() {
        return darkBrown;
    }

    public static final long getRust() {
        return rust;
    }

    public static final long getDeepTeal() {
        return deepTeal;
    }

    public static final long getOceanBlue() {
        return oceanBlue;
    }
}
