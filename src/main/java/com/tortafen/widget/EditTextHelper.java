package com.tortafen.widget;

import android.text.Editable;
import android.widget.EditText;

/**
 * Edits a search box from the app's own on-screen keyboard (KeyboardWidget): typed text goes in at
 * the cursor, replacing a selection, and delete removes the selection or the character before the
 * cursor.
 */
public final class EditTextHelper {
    private EditTextHelper() {
    }

    public static void insertText(EditText editText, CharSequence text) {
        if (editText == null || text == null) return;
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
        editText.setSelection(start + text.length());
    }

    public static void deleteBackward(EditText editText) {
        if (editText == null) return;
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (start != end) {
            editable.delete(start, end);
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /** The keyboard's delete key, as the mixed search calls it. */
    public static void deleteChar(EditText editText) {
        deleteBackward(editText);
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText == null) return;
        editText.setSelection(editText.getText().length());
    }
}
