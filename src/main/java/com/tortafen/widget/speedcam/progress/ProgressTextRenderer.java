package com.tortafen.widget.speedcam.progress;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a progress view's text centred in its square.
 */
public class ProgressTextRenderer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressTextRenderer() {
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawText(Canvas canvas, String text, int textColor, int textSize, int squareSize) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The baseline sits half the text height below the centre, so the text is centred vertically.
        float y = squareSize / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, squareSize / 2f, y, paint);
    }
}
