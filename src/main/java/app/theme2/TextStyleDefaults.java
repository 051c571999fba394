package app.theme2;

import app.theme.AppTextStyles;

import material.Typography;

public abstract class TextStyleDefaults {
    /**
     * Slots eight and nine both use textStyle20, ten and eleven textStyle16Secondary, twelve
     * textStyle14Medium. 12415 is passed unchanged.
     */
    private static final Typography textStyles = new Typography(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            AppTextStyles.INSTANCE.getTextStyle20(),
            AppTextStyles.INSTANCE.getTextStyle20(),
            AppTextStyles.INSTANCE.getTextStyle16Secondary(),
            AppTextStyles.INSTANCE.getTextStyle16Secondary(),
            AppTextStyles.INSTANCE.getTextStyle14Medium(),
            null,
            null,
            12415,
            null
    );

    public static final Typography getTextStyles() {
        return textStyles;
    }
}
