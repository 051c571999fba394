/*
 * A panel that shows a camera snapshot with its name and a speed text, a loading indicator and two
 * buttons. The constructor inflates the panel layout, then caches the child views. Callers fill in
 * text and image through setNameAndSpeed or setCctvInfo, switch the loading indicator with
 * setCctvDecodeWorking, and attach click handlers for the dismiss and detour buttons.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.naviking.telemetrics.R;

public class CctvPanelView extends FrameLayout {
    private ImageView imageView;
    private TextView nameView;
    private TextView speedView;
    private Button dismissButton;
    private Button detourButton;
    /**
     * Holds the last value passed to setCctvDecodeWorking and is returned unchanged by
     * getIsCctvDecodeWorking.
     */
    private boolean cctvDecodeWorking;

    public CctvPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Every id must exist in include_cctv_group; otherwise findViewById returns null and later
     * setters throw.
     */
    void bindViews() {
        nameView = findViewById(R.id.navi_cctv_name);
        speedView = findViewById(R.id.navi_cctv_speed);
        detourButton = findViewById(R.id.navi_cctv_detour_btn);
        dismissButton = findViewById(R.id.navi_cctv_dismiss_btn);
        imageView = findViewById(R.id.navi_cctv_image);
    }

    void init() {
        // Inflation must come before bindViews, because the lookups search this view's children.
        inflate(getContext(), R.layout.include_cctv_group, this);
        bindViews();
    }

    public void setNameAndSpeed(String name, String speed) {
        nameView.setText(name);
        speedView.setText(speed);
    }

    /**
     * A null bitmap shows the placeholder resource instead. If an OutOfMemoryError is thrown while
     * the text or image is being set, the placeholder is shown as well. The error is then printed
     * rather than rethrown.
     */
    public void setCctvInfo(String name, String speed, Bitmap cctvImage, int placeHold) {
        try {
            nameView.setText(name);
            speedView.setText(speed);
            if (cctvImage == null) {
                imageView.setImageResource(placeHold);
            } else {
                imageView.setImageBitmap(cctvImage);
            }
        } catch (OutOfMemoryError error) {
            imageView.setImageResource(placeHold);
            error.printStackTrace();
        }

    }

    public void setCctvDecodeWorking(boolean cctvDecodeWorking) {
        this.cctvDecodeWorking = cctvDecodeWorking;

        // A true value hides the loading view and false shows it. For example, passing true leaves
        // the loading view GONE.
        if (cctvDecodeWorking) {
            findViewById(R.id.navi_cctv_loading).setVisibility(GONE);
        } else {
            findViewById(R.id.navi_cctv_loading).setVisibility(VISIBLE);
        }
    }

    /**
     * Reports only the image view's own visibility, not whether a bitmap or placeholder has been
     * set.
     */
    public boolean isImageVisible() {
        return imageView.getVisibility() == VISIBLE;
    }

    public boolean getIsCctvDecodeWorking() {
        return cctvDecodeWorking;
    }

    public void setDetourButtonListener(OnClickListener listener) {
        detourButton.setOnClickListener(listener);
    }

    public void setDismissButtonListener(OnClickListener listener) {
        dismissButton.setOnClickListener(listener);
    }
}
