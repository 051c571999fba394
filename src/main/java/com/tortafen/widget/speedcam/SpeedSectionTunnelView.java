/*
 * Draws a round speed-section indicator: a white filled disc with either a progress ring and
 * centred text, or a single decoded image when tunnel-pass mode is on. The base onMeasure makes
 * the view square. This class then resizes the text from the height and fits the ring rectangle
 * inside the stroke and padding. onDraw reads that rectangle and the progress on every frame, and
 * setIsTunnelPassMode switches the picture and requests a redraw.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.ui.textsize.TextSizeFinder;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.speedcam.progress.BaseCircularProgressView;

import java.lang.ref.WeakReference;

public class SpeedSectionTunnelView extends BaseCircularProgressView {

    private RectF bounds;
    private float sweepAngle;
    private final Paint circlePaint = new Paint();

    /**
     * Held weakly so the garbage collector may reclaim the decoded image; getTunnelBitmap decodes
     * it again once it has been cleared.
     */
    private WeakReference<Bitmap> tunnelBitmapRef;

    private boolean tunnelPassMode = false;

    private float left, right, top, bottom;
    private final int padding = 3;

    public SpeedSectionTunnelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Point getCircleSize() {
        int outerX = getMeasuredWidth() / 2;
        int outerY = getMeasuredHeight() / 2;
        return new Point(outerX, outerY);
    }

    private int getNormalTextSize() {
        // Fits "999" into 80% of the measured height; before the first measure the height is 0, so
        // onMeasure repeats this call.
        return TextSizeFinder.findTextSize("999", ((int) (getMeasuredHeight() * 0.8)), 8);
    }

    private Bitmap getTunnelBitmap() {
        if (tunnelBitmapRef == null || tunnelBitmapRef.get() == null) {
            Bitmap tunnelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_interval_passed);
            tunnelBitmapRef = new WeakReference<>(tunnelBitmap);
        }

        return tunnelBitmapRef.get();
    }

    private void drawBackgroundCircle(Canvas canvas, Point circleSize, int circleRadius) {
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(circleSize.x, circleSize.y, circleRadius, circlePaint);
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.drawOval(bounds, backgroundPaint);
        // Progress 25 of max 100 gives 25 * 360 / 100 = 90; starting at 270, the top on a Canvas,
        // the arc runs a quarter turn clockwise.
        sweepAngle = getProgress() * 360 / maxProgress;
        startAngle = 270;
        canvas.drawArc(bounds, 270, sweepAngle, false, progressPaint);

        drawText(canvas);
    }

    private int circleRadius(Point outter) {
        // A 200-pixel view gives centre (100, 100) and radius 80.
        return (int) (outter.y * 0.8);
    }

    @Override
    protected void initialize() {
        // Called from the base constructor before this class's field initializers run, so bounds
        // is created here, where onMeasure can later set it.
        bounds = new RectF();
        initBackgroundPaint();
        initProgressPaint();
        setTextSize(getNormalTextSize());
    }

    public int getPadding() {
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Point size = getCircleSize();
        drawBackgroundCircle(canvas, size, circleRadius(size));

        if (!tunnelPassMode) {
            drawProgressArc(canvas);
        } else {
            Bitmap tunnelBitmap = getTunnelBitmap();
            // The weak reference can yield null; the frame then shows only the white disc.
            if (tunnelBitmap == null) return;

            canvas.drawBitmap(tunnelBitmap,
                    (getMeasuredHeight() - tunnelBitmap.getHeight()) / 2.0f,
                    (getMeasuredWidth() - tunnelBitmap.getWidth()) / 2.0f,
                    circlePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the width-based size the base onMeasure set; on the square view only the 0.8
        // factor differs.
        setTextSize(getNormalTextSize());

        float halfRingStrokeWidth = progressStrokeWidth / 2f;
        left = 0f + halfRingStrokeWidth;
        top = 0f + halfRingStrokeWidth;
        right = squareSize - halfRingStrokeWidth;
        bottom = squareSize - halfRingStrokeWidth;
        // The stroke is centred on the oval edge, so insetting by half its width keeps it inside
        // the view: squareSize 200 and stroke 10 give 5..195, and a padding of 3 makes it 8..192.
        bounds.set(left + padding, top + padding, right - padding, bottom - padding);
    }

    public void setIsTunnelPassMode(boolean isTunnelPassMode) {
        this.tunnelPassMode = isTunnelPassMode;
        invalidate();
    }
}
