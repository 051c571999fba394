/*
 * Draws a GPS satellite sky plot and a signal-strength bar chart over the bg_gps background. The
 * view's size is the background bitmap's pixel size, fixed in onMeasure, and onDraw scales every
 * position from that width and height according to screen orientation. setSatellites stores the
 * list and schedules a redraw. onDraw then writes a status line, drops zero-SNR satellites from
 * the list in place while more than MAX_SATELLITES remain, and draws one row per satellite: a PRN
 * label, a bar sized by SNR and a dot at the satellite's sky position. It fills any remaining rows
 * up to MAX_SATELLITES.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.AppUtils;
import com.tortafen.utility.LocationTracker;

import java.util.List;
import java.util.Locale;

public class GpsStatusView extends View {
    /**
     * Caps both the drawn satellites and the rows: the filler loop draws up to this count, so the
     * chart always spans 12 rows.
     */
    private final static int MAX_SATELLITES = 12;

    /**
     * onDraw may remove entries from this list in place, so the list the caller passed in is
     * shortened too.
     */
    public List<GpsSatellite> satellites;

    /**
     * The points, rectangle and paint are reused on every draw; barRect also carries the current
     * row's position from one satellite to the next.
     */
    private final Point textPosition = new Point();
    private final Point circleCenter = new Point();
    private final Rect barRect = new Rect(0, 0, 0, 0);
    private final Paint paint = new Paint();

    private Bitmap backgroundBitmap;

    private int width;
    private int height;

    public GpsStatusView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        setBackgroundResource(R.drawable.bg_gps);
    }

    public void setSatellites(List<GpsSatellite> satellites) {
        this.satellites = satellites;
        // postInvalidate only schedules a redraw, so this can be called from a thread other than
        // the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius;
        int startX;
        int startY;
        int maxWidth;
        int barHeight;
        int barThickness;
        int spacing;
        int backgroundColor;

        // Example in portrait with a 400×300 background: radius 96, dot radius startX 10, bar left
        // edge startY 48, first bar top 33, thickness 15 (300×0.65×0.08 = 15.6) and maxWidth 112.
        if (AppUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            textPosition.set((int) (0.5 * width), (int) (0.9 * height));
            circleCenter.set((int) (0.675 * width), (int) (0.445 * height));
            radius = (int) (0.32 * height);
            startX = (int) (0.035 * height);
            startY = (int) (0.12 * width);
            barHeight = (int) (0.11 * height);
            barThickness = (int) (height * 0.65 * 0.08);
            spacing = (int) (barThickness + (getResources().getDimension(R.dimen.padding_size_s) - 2.0F));
            maxWidth = (int) (0.28 * width);
        } else {
            textPosition.set((int) (0.5 * width), (int) (0.85 * height));
            circleCenter.set((int) (0.675 * width), (int) (0.445 * height));
            radius = (int) (0.28 * height);
            startX = (int) (0.035 * height);
            startY = (int) (0.125 * width);
            barHeight = (int) (0.13 * height);
            barThickness = (int) (height * 0.6 * 0.08);
            spacing = (int) (barThickness + (getResources().getDimension(R.dimen.padding_size_s) - 2.0F));
            maxWidth = (int) (0.23 * width);
        }

        backgroundColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

        // The first row's vertical band starts here, and each later row is moved down by spacing
        // through offset.
        barRect.top = barHeight;
        barRect.bottom = barHeight + barThickness;

        String text;
        if (!LocationTracker.isGpsSignalAvailable()) {
            text = getResources().getString(R.string.gps_status_locating);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.text_main));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getResources().getDimension(R.dimen.font_text_size_m));
            canvas.drawText(text, textPosition.x, textPosition.y, paint);
        } else {
            text = getResources().getString(R.string.gps_status_finish);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.text_main));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(getResources().getDimension(R.dimen.font_text_size_m));
            canvas.drawText(text, textPosition.x, textPosition.y, paint);
        }

		/*gps data process start*/
        int idx = 0;
        if (this.satellites != null) {
            // drop satellites without signal until at most MAX_SATELLITES remain
            if (satellites.size() > MAX_SATELLITES) {
                // After a removal, i is set to the new size and the loop's decrement turns it into
                // size-1, so the scan restarts from the end. Example: 14 satellites with zero SNR
                // at indices 10 and 3 lose both and stop at 12. If too few have zero SNR, more
                // than 12 remain and the draw loop's idx check cuts the rest.
                for (int i = satellites.size() - 1; i >= 0; i--) {
                    if (satellites.size() <= MAX_SATELLITES) break;
                    if (satellites.get(i).getSnr() == 0) {
                        satellites.remove(i);
                        i = satellites.size();
                    }
                }
            }

            paint.setTextSize(getResources().getDimension(R.dimen.font_text_size_s));

            for (GpsSatellite satellite : satellites) {
                if (idx >= MAX_SATELLITES) break;

                // Elevation 90° gives r 0, at the centre, and 0° gives the full radius.
                // Subtracting 90° from azimuth puts azimuth 0 straight above the centre (x 0, y
                // −r, since canvas y grows downward), and 90° directly to the right.
                double r = radius * Math.cos(satellite.getElevation() * Math.PI / 180);
                double a = satellite.getAzimuth() * Math.PI / 180 - Math.PI / 2;

                float x = (float) (r * Math.cos(a));
                float y = (float) (r * Math.sin(a));

                // SNR 50 fills maxWidth exactly: SNR 25 with maxWidth 112 gives 56, and SNR above
                // 50 runs past maxWidth.
                int labelWidth = (int) ((satellite.getSnr() / 50.0) * maxWidth);

                String label = String.format(Locale.TAIWAN, "%d", satellite.getPrn());

                paint.setColor(ContextCompat.getColor(getContext(), R.color.text_main));
                paint.setTextAlign(Paint.Align.RIGHT);
                // The PRN label is right-aligned to end one padding left of the bar, with its
                // baseline on the bar's bottom edge.
                canvas.drawText(label, startY - getResources().getDimension(R.dimen.padding_size_s), barRect.bottom, paint);

                // The two branches differ only in colour: each draws the filled bar and dot, then
                // a 3-pixel ring one pixel wider than the dot.
                if (satellite.getUsedInFix()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.gps_status_fixed_color));
                    barRect.left = startY;
                    barRect.right = barRect.left + labelWidth;
                    canvas.drawRect(barRect, paint);
                    canvas.drawCircle(circleCenter.x + x, circleCenter.y + y, startX, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.gps_status_fixed_color));
                    canvas.drawCircle(circleCenter.x + x, circleCenter.y + y, startX + 1, paint);

                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.gps_status_not_fixed_color));
                    barRect.left = startY;
                    barRect.right = barRect.left + labelWidth;
                    canvas.drawRect(barRect, paint);
                    canvas.drawCircle(circleCenter.x + x, circleCenter.y + y, startX, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.gps_status_not_fixed_color));
                    canvas.drawCircle(circleCenter.x + x, circleCenter.y + y, startX + 1, paint);
                }

                // The ring left the paint in STROKE style, so FILL is set again before the white
                // PRN text is centred on the dot, its baseline lowered by half the dot radius.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ContextCompat.getColor(getContext(), android.R.color.white));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, circleCenter.x + x, circleCenter.y + y + (startX >> 1), paint);

                paint.setColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                // The rest of the row, from the bar's end up to maxWidth, is painted with the
                // transparent colour; this moves barRect's left and right, which the filler step
                // resets later.
                barRect.left = barRect.right;
                barRect.right = barRect.left + (maxWidth - labelWidth);
                canvas.drawRect(barRect, paint);

                barRect.offset(0, spacing);
                idx++;
            }
        }

        // Left and right are reset to the full bar span, then rows from idx up to MAX_SATELLITES
        // are drawn with the transparent colour at the same spacing.
        paint.setStyle(Paint.Style.FILL);
        barRect.left = startY;
        barRect.right = barRect.left + maxWidth;
        paint.setColor(backgroundColor);

        // fill the remaining rows
        for (; idx < MAX_SATELLITES; idx++) {
            canvas.drawRect(barRect, paint);
            barRect.offset(0, spacing);
        }
        /*gps data process end*/
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always the background bitmap's pixel size,
        // decoded once and cached. onDraw reads width and height, which stay 0 until this runs.
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_gps);
        }
        this.width = backgroundBitmap.getWidth();
        this.height = backgroundBitmap.getHeight();
        setMeasuredDimension(width, height);
    }

}
