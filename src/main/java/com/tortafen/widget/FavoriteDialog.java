package com.tortafen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.SyncListener;

/**
 * Asks for the name a new favourite is stored under. The field starts with the given name; the
 * confirmed text goes to the listener's onError(name), a cancel to onStart(). setup() shows the
 * dialog.
 */
public class FavoriteDialog extends AlertDialog {

    public FavoriteDialog(Context context) {
        super(context);
    }

    public void setup(String name, final SyncListener listener) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit, null);
        final EditText editText = layout.findViewById(R.id.edit_text);
        editText.setText(name);
        setTitle(R.string.btn_add_fav);
        setView(layout);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.dilog_btn_confirm),
                (dialog, which) -> listener.onError(editText.getText().toString()));
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.dilog_btn_cancel),
                (dialog, which) -> listener.onStart());
        setOnCancelListener(dialog -> listener.onStart());
        show();
    }
}
