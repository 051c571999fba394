package app.navigation2;

import android.view.View;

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
            // Hidden buttons also give up their layout space.
            widget.setVisibility(View.GONE);
        }
    }

    private static final void checkFirst(List list) {
        Object first = CollectionsKt.firstOrNull(list);
        // Nothing is checked when firstOrNull returns null.
        if (first != null){
            ((SettingsRadioButtonWidget)first).setChecked(Boolean.TRUE);
        }
    }

    private static final void showViews(List list) {
        for (SettingsRadioButtonWidget widget : (List<SettingsRadioButtonWidget>) list) {
            widget.setVisibility(View.VISIBLE);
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
