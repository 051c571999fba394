package ui.styleable;

import com.tortafen.naviking.telemetrics.R;

/**
 * Attribute sets of the settings rows; each widget reads its values by index.
 */
public final class StyleableIds {
    /** 0 background, 1 divider, 2 left icon, 3 title, 4 summary edit, 5 right icon, 6 subtitle, 7 subtitle colour, 8 summary, 10 default value, 11 summary if empty, 12 summary colour. */
    public static final int[] settingsButtonAttrs = R.styleable.SettingsWidget;
    public static final int[] settingsWidgetAttrs = R.styleable.SettingsWidget;
    /** 0 title, 1 subtitle. */
    public static final int[] settingsSwitchWidget = R.styleable.SettingsSwitchWidget;

    /** 0 disabled image, 1 enabled image, 2 text. */
    public static final int[] imageTextViewAttrs = R.styleable.ImageTextView;
    /** 0 bottom, 1 left, 2 right, 3 top drawable. */
    public static final int[] drawableButtonAttrs = R.styleable.DrawableButton;
    /** 0 background colour, 1 background stroke, 2 progress, 3 progress colour, 4 progress stroke, 5 text colour, 6 text size. */
    public static final int[] progressViewAttrs = R.styleable.CircularProgressView;
    /** 0 title. */
    public static final int[] fieldWidget = R.styleable.FieldWidget;

    private StyleableIds() {
    }
}
