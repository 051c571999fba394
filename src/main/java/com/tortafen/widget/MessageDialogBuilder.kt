/*
 * Builds an alert dialog with a message and one confirm button; its null listener leaves the click
 * to dismiss the dialog.
 */
package com.tortafen.widget

import android.app.AlertDialog
import android.content.Context
import com.tortafen.naviking.telemetrics.R

class MessageDialogBuilder : AlertDialog.Builder {
    constructor(context: Context, msg: String) : super(context) {
        setupDialog(context, msg)
    }

    /**
     * Uses the given title and message as passed, either possibly null, instead of the reminder
     * title.
     */
    constructor(context: Context, title: String?, msg: String?) : super(context) {
        setPositiveButton(context.getString(R.string.confirm), null)
        setTitle(title)
        setMessage(msg)
    }

    private fun setupDialog(context: Context, msg: String) {
        setTitle(context.getString(R.string.dialog_title_remind))
        setMessage(msg)
        setPositiveButton(context.getString(R.string.confirm), null)
    }
}
