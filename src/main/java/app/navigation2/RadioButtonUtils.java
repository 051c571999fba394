package app.navigation2;

import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Lists are raw. Every element must be a SettingsRadioButtonWidget, or the loops throw
 * ClassCastException.
 */
public abstract class RadioButtonUtils {
    private static final void addRadioButtons(SettingsRadioGroupWidget settingsRadioGroupWidget, List list) {
        for (SettingsRadioButtonWidget widget : (List<SettingsRadioButtonWidget>) list) {
            settingsRadioGroupWidget.registerWidget(widget);
        }
    }

    private static final void hideViews(List list) {
        for (SettingsRadioButtonWidget widget : (List<SettingsRadioButtonWidget>) list) {
            // 8 is View.GONE, so hidden buttons also give up their layout space.
            widget.setVisibility(8);
        }
    }

    private static final void checkFirst(List list) {
        Object obj = CollectionsKt.firstOrNull(list);
        // Nothing is checked when CollectionsKt.a0 returns null.
        if (obj != null){
            ((SettingsRadioButtonWidget)obj).setChecked(Boolean.TRUE);
        }
    }

    private static final void showViews(List list) {
        for (SettingsRadioButtonWidget widget : (List<SettingsRadioButtonWidget>) list) {
            // 0 is View.VISIBLE.
            widget.setVisibility(0);
        }
    }

    /**
     * Only registers the buttons with the group; visibility and checked state stay unchanged.
     */
    public static final void bindRadioButtons(SettingsRadioGroupWidget settingsRadioGroupWidget, List list) {
        RadioButtonUtils.addRadioButtons(settingsRadioGroupWidget, list);
    }

    public static final void hideRadioButtons(List list) {
        RadioButtonUtils.hideViews(list);
    }

    public static final void checkFirstRadioButton(List list) {
        RadioButtonUtils.checkFirst(list);
    }

    public static final void showRadioButtons(List list) {
        RadioButtonUtils.showViews(list);
    }
}
