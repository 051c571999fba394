/*
 * Subclass of AutofitTextView that adds no behaviour; its layout override only defers to the
 * parent.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AutofitButton extends AutofitTextView {
    public AutofitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }
}
