/*
 * Declares five abstract hooks for a subclass: one receives changed text, the others react to
 * submit, clear, show and hide.
 */
package com.tortafen.widget;

public abstract class TextCallback {
    public abstract void onTextChanged(CharSequence text);

    public abstract void onSubmit();

    public abstract void onClear();

    public abstract void onShow();

    public abstract void onHide();
}
