/*
 * A horizontal compound view that inflates an image and a text label into itself and takes an
 * enabled image, a disabled image and a string from XML attributes. It starts in the enabled look,
 * and setEnableOrDisable later switches the image, the text colour and clickability together.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;
import ui.styleable.StyleableIds;

public class ImageTextView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    int enabledImageRes;
    int disabledImageRes;

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this as the root adds the layout's children to this LinearLayout, which
        // is why the findViewById calls below can find them.
        View.inflate(getContext(), R.layout.navi_menu_image_text, this);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableIds.imageTextViewAttrs);

        // The indices follow the order of StyleableIds.imageTextViewAttrs: 0 is the disabled
        // image, 1 is the enabled image, and 2 is the text. Reordering that array silently swaps
        // these values. A missing image attribute gives 0.
        enabledImageRes = ta.getResourceId(1, 0);
        disabledImageRes = ta.getResourceId(0, 0);
        // Falls back to R.string.empty when no text attribute is set, so setText always receives a
        // valid resource id.
        int text = ta.getResourceId(2, R.string.empty);

        // The TypedArray must not be used after recycle, which is why every value is read first.
        ta.recycle();

        imageView = (ImageView) findViewById(R.id.grid_image);
        textView = (TextView) findViewById(R.id.grid_text);

        imageView.setImageResource(enabledImageRes);
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * Enabled shows the enabled image with white text, and the view is clickable. Disabled shows
     * the disabled image with gray text, and setClickable(false) stops touches from producing
     * clicks.
     */
    public void setEnableOrDisable(boolean enable) {
        if (enable) {
            imageView.setImageResource(enabledImageRes);
            textView.setTextColor(Color.WHITE);
            setClickable(true);
        }
        else {
            imageView.setImageResource(disabledImageRes);
            textView.setTextColor(Color.GRAY);
            setClickable(false);
        }
    }

    public void setText(int resid) {
        textView.setText(resid);
    }
}
