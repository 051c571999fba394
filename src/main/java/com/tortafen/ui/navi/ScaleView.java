/*
 * Draws a scale bar. It takes the map distance NaviBridge reports for the canvas width, or a fixed
 * 500 in the layout editor, and rounds it down to a step from a fixed ladder. It then fills the
 * width with segments one step long, alternately filled and outlined, each labelled with its
 * running distance. draw() calls invalidate() after every pass, so the bar is redrawn continually
 * and follows scale changes without outside calls.
 */
package com.tortafen.ui.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.navi2.NaviBridge;

public class ScaleView extends View {

	private final String lineColor = "#7B7B7B";

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableDrawing();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int iScaleLineNum = 0;
		double dMapScale = 500;
		if (!isInEditMode()) {
			dMapScale = NaviBridge.screenToMapWidth(canvas.getWidth());
		}
		// Picks the largest ladder value not above dMapScale, so 730 gives 500; anything under 50
		// gives 25, and 500000 caps the top. Only a NaN fails every comparison and lands on 5.
		if (dMapScale < 50) {
			iScaleLineNum = 25;
		} else if (dMapScale >= 50 && dMapScale < 100) {
			iScaleLineNum = 50;
		} else if (dMapScale >= 100 && dMapScale < 200) {
			iScaleLineNum = 100;
		} else if (dMapScale >= 200 && dMapScale < 500) {
			iScaleLineNum = 200;
		} else if (dMapScale >= 500 && dMapScale < 1000) {
			iScaleLineNum = 500;
		} else if (dMapScale >= 1000 && dMapScale < 2000) {
			iScaleLineNum = 1000;
		} else if (dMapScale >= 2000 && dMapScale < 5000) {
			iScaleLineNum = 2000;
		} else if (dMapScale >= 5000 && dMapScale < 10000) {
			iScaleLineNum = 5000;
		} else if (dMapScale >= 10000 && dMapScale < 20000) {
			iScaleLineNum = 10000;
		} else if (dMapScale >= 20000 && dMapScale < 50000) {
			iScaleLineNum = 20000;
		} else if (dMapScale >= 50000 && dMapScale < 100000) {
			iScaleLineNum = 50000;
		} else if (dMapScale >= 100000 && dMapScale < 200000) {
			iScaleLineNum = 100000;
		} else if (dMapScale >= 200000 && dMapScale < 500000) {
			iScaleLineNum = 200000;
		} else if (dMapScale >= 500000) {
			iScaleLineNum = 500000;
		} else {
			iScaleLineNum = 5;
		}

		Paint paint = new Paint();
		paint.setColor(Color.parseColor(lineColor));
		paint.setStrokeWidth(2.0f);

		// This is pixels per step: the width divided by how many steps fit in dMapScale. With a
		// 1000 px width, dMapScale 730 and step 500, 730/500 = 1.46 and scaleWidth is about 684.9,
		// so one "500m" segment is drawn plus an unlabelled remainder out to 1000 px.
		float scaleWidth = (float) canvas.getWidth()
				/ (float) (dMapScale / (double) (iScaleLineNum));
		// The bar spans from half height to the bottom. Text sized to half the height sits
		// right-aligned just above it, at each segment's right end.
		int yStart = canvas.getHeight() / 2;
		int yEnd = canvas.getHeight() / 2;
		float xStart = scaleWidth;
		int counter = 1;

		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(yStart);

		RectF currentRect = new RectF();
		boolean shouldBeFilled = true;

		while (xStart < canvas.getWidth()) {
			paint.setStyle(Paint.Style.FILL);
			if (iScaleLineNum < 1000) {
				canvas.drawText(iScaleLineNum * counter + "m", xStart, yStart - 2,
						paint);
			} else {
				// Steps of 1000 or more are whole thousands, so the integer division is exact;
				// 2000 with counter 3 gives "6km".
				canvas.drawText((iScaleLineNum / 1000) * counter + "km",
						xStart, yStart - 2, paint);
			}

			currentRect.left = xStart - scaleWidth;
			currentRect.top = yStart;
			currentRect.bottom = yStart + yEnd;
			currentRect.right = xStart;

			if (shouldBeFilled) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(currentRect, paint);
			}

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(currentRect, paint);

			shouldBeFilled = !shouldBeFilled;
			xStart += scaleWidth;

			// When the next step would pass the right edge, the remaining strip up to the width is
			// drawn without a label and keeps the filled/outlined alternation. The loop then ends
			// because xStart is past the width.
			if (xStart > canvas.getWidth()) {
				currentRect.left = xStart - scaleWidth;
				currentRect.top = yStart;
				currentRect.bottom = yStart + yEnd;
				currentRect.right = canvas.getWidth();

				if (shouldBeFilled) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(currentRect, paint);
				}

				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(currentRect, paint);
				shouldBeFilled = !shouldBeFilled;
			}
			counter++;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		invalidate();
	}

	private void enableDrawing() {
		// Clears the will-not-draw flag so the framework does not skip drawing this view.
		setWillNotDraw(false);
	}
}
