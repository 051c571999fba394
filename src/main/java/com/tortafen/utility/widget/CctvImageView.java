/*
 * Shows a stream of frames in an image view. Each load stops any running MjpegDecoderThread, shows
 * a placeholder resource only when the URL differs from the last one, then starts a new decoder
 * for the URL with the caller's frame callback.
 */
package com.tortafen.utility.widget;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortafen.utility.MjpegDecoderThread;

public class CctvImageView extends ImageView {
    /**
     * Last URL loaded. It starts empty, so the first non-empty URL always shows the placeholder.
     */
    private String imageUrl = "";
    private MjpegDecoderThread imageLoader;

    public CctvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureScaleType();
    }

    void configureScaleType() {
        setScaleType(ScaleType.FIT_XY);
    }

    public void loadImage(Application app, String url, int defaultResource, MjpegDecoderThread.FrameCallback callback) {
        try {
            if(imageLoader != null) {
                imageLoader.stopDecoding();
                imageLoader = null;
            }

            // The placeholder image is only shown when the source changes
            if (imageUrl.equals(url) == false) {
                imageUrl = url;

                try {
                    setImageResource(defaultResource);
                } catch(Exception error) {
                    error.printStackTrace();
                } catch(OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
            imageLoader = new MjpegDecoderThread(app, imageUrl, callback);
            imageLoader.start();
        } catch (NullPointerException error) {
            error.printStackTrace();
        }
        setVisibility(VISIBLE);
    }

    public void cancelLoad() {
        if (imageLoader == null) return;

        // Stops the decoder but keeps the reference, so a later loadImage stops it again before
        // replacing it.
        try {
            imageLoader.stopDecoding();
        } catch (UnsupportedOperationException error) {
            error.printStackTrace();
        }
    }
}
