package com.tortafen.car.navigation.car.screen;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Row;

import app.car.ext.ScreenExtensionsKt;

public abstract class NavigationRowBuilder {

    /**
     * Builds a row; an empty title is replaced by "empty".
     *
     * @param showStart adds a "開始導航" text line when true
     * @param title the row title
     * @param subtitle optional text line
     * @param icon optional image
     * @param action optional, set on the row when given
     * @return the row builder
     */
    static final Row.Builder buildRow(boolean showStart, CharSequence title, CharSequence subtitle, CarIcon icon, androidx.car.app.model.OnClickListener action) {
        Row.Builder builder = new Row.Builder();

        // title must not be null, since length() is called on it; an empty title is sent as the
        // literal text "empty".
        builder.setTitle(title.length() == 0 ? "empty" : title);

        if (icon != null) {
            builder.setImage(icon);
        }

        if (subtitle != null)
            builder.addText(subtitle);

        // Added after the subtitle, so when both are given the subtitle line comes first.
        if (showStart)
            builder.addText(ScreenExtensionsKt.createColoredText("開始導航", androidx.car.app.model.CarColor.SECONDARY));

        if (action != null) {
            builder.setOnClickListener(action);
        }

        // Returned unbuilt so callers can set more fields before building.
        return builder;
    }
}
