package ui.styleable;

import com.tortafen.naviking.telemetrics.R;

/**
 * Attribute sets of the settings rows; each widget reads its values by index.
 */
public final class StyleableIds {
    /** 0 background, 1 divider, 2 left icon, 3 title, 4 summary edit, 5 right icon, 6 subtitle, 7 subtitle colour, 8 summary, 10 default value, 11 summary if empty, 12 summary colour. */
    public static final int[] settingsButtonAttrs = R.styleable.SettingsWidget;
    public static final int[] attrIdsUpperL1 = R.styleable.SettingsWidget;
    /** 0 title, 1 subtitle. */
    public static final int[] settingsSwitchWidget = R.styleable.SettingsSwitchWidget;

    private StyleableIds() {
    }
}
