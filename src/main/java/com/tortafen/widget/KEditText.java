/*
 * Static helpers that manage a clear button and a search icon in an EditText's compound drawables,
 * and clear the text when a touch lands on the clear button. The right drawable slot serves as the
 * clear button: the update methods put it there when text is present, and handleClearTouch treats
 * any right drawable as that button.
 */
package com.tortafen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.tortafen.naviking.telemetrics.R;

public class KEditText extends EditText {

    public KEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true only when the text was cleared, so a touch listener can consume the event.
     */
    public static boolean handleClearTouch(EditText editText, MotionEvent event) {
        Drawable[] compoundDrawables = editText.getCompoundDrawables();

        if (!hasClearDrawable(editText)) return false;

        Drawable clearDrawable = compoundDrawables[2];
        int clearIconWidth = clearDrawable.copyBounds().right;
        // The hit zone is the rightmost 1.5 icon widths. A 400-pixel-wide field with a 40-pixel
        // icon clears on touches with x above 340. When the icon is set by the update methods, its
        // bounds start at 0, so right equals the icon width.
        int clearIconMaxX = editText.getWidth() - (int) (clearIconWidth * 1.5f);

        if (event.getX() > clearIconMaxX) {
            editText.getEditableText().clear();
            return true;
        }
        return false;
    }

    public static boolean hasClearDrawable(EditText editText) {
        Drawable[] compoundDrawables = editText.getCompoundDrawables();
        return compoundDrawables[2] != null;
    }

    public static void updateClearIcon(Activity context, EditText editText) {
        if (editText == null) return;

        String searchKeyword = editText.getText().toString();

        if (!searchKeyword.isEmpty()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.text_field_clear_btn), null);
        } else {
            // Clears every slot, including any left drawable, when the text is empty.
            editText.setCompoundDrawables(null, null, null, null);
        }
    }

    public static void updateSearchIcon(Activity context, EditText editText) {
        if (editText == null) return;

        String searchKeyword = editText.getText().toString();

        if (!searchKeyword.isEmpty()) {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.text_field_clear_btn), null);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_searchbar), null, null, null);
        }
    }

    public static void setSearchIconWithClear(Activity context, EditText editText) {
        if (editText == null) return;

        Drawable clearIcon = ContextCompat.getDrawable(context, R.drawable.text_field_clear_btn);

        editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_searchbar), null, clearIcon, null);
    }
}
