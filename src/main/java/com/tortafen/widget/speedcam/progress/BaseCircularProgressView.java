/*
 * Base for circular progress views. The constructor loads default stroke widths and colours from
 * resources, overrides them with the layout's styled attributes, and then calls the subclass's
 * initialize hook, which builds the paints. Measuring forces a square of the smaller side and
 * stores it in squareSize, which subclasses and the text renderer use for geometry. Setting
 * progress caps it at maxProgress and redraws, and text is drawn only after setText has supplied a
 * string.
 */
package com.tortafen.widget.speedcam.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import app.ui.textsize.TextSizeFinder;
import com.tortafen.naviking.telemetrics.R;
import progressstyle.ProgressStyle;
import ui.styleable.StyleableIds;

public abstract class BaseCircularProgressView extends View {

	private final String tag = "progress";
	protected float progress = 0;

	// passing by constructor
	protected float progressStrokeWidth;
	protected float backgroundStrokeWidth;

	protected boolean roundCap;
	protected int startAngle;
	protected boolean shadowEnabled;
	protected TextSpec textSpec = new TextSpec(Color.LTGRAY, 42);
	protected float maxProgress = 100;
	protected ProgressTextRenderer renderer;

	// context
	final private int shadowColor;
	protected int backgroundColor, progressColor;
	protected Paint progressPaint, backgroundPaint;

	// drawing props
	protected int squareSize, measuredHeight, measuredWidth;

	public BaseCircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		startAngle = ProgressStyle.DEFAULT.ordinal();
		progressStrokeWidth = getResources().getDimension(R.dimen.default_stroke_width);
		backgroundStrokeWidth = getResources().getDimension(R.dimen.default_background_stroke_width);
		backgroundColor = ContextCompat.getColor(getContext(), R.color.background_color);
		progressColor = ContextCompat.getColor(getContext(), R.color.progress_color);
		shadowColor = ContextCompat.getColor(getContext(), R.color.shader_color);

		// Runs after the resource defaults so attributes can override them, and before initialize
		// so the paints pick up the final colours and widths.
		readAttributes(context, attrs);
		initialize();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Each index is a position in StyleableIds.progressViewAttrs, and each getter falls back
		// to the field's current value when the attribute is absent.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.progressViewAttrs, 0, 0);
		try {
			progress = array.getFloat(2, progress);

			progressStrokeWidth = array.getDimension(4, progressStrokeWidth);
			backgroundStrokeWidth = array.getDimension(1, backgroundStrokeWidth);

			progressColor = array.getInt(3, progressColor);
			backgroundColor = array.getInt(0, backgroundColor);

			textSpec.textColor = array.getInt(5, textSpec.textColor);
			textSpec.textSize = array.getInt(6, textSpec.textSize);

		} finally {
			// Recycled in finally so the TypedArray is returned even if a getter throws.
			array.recycle();
		}
		applyLayerTypes();
		renderer = new ProgressTextRenderer();
	}

	private void applyLayerTypes() {
		setLayerType(LAYER_TYPE_SOFTWARE, backgroundPaint);
		setLayerType(LAYER_TYPE_SOFTWARE, progressPaint);
	}

	private void onProgressChanged(float newProgress) {

	}

	public void setProgress(float newProgress) {
		setProgressInView(newProgress);
	}

	private void setProgressInView(float newProgress) {
		// Values above maxProgress are replaced by it, so 150 with max 100 stores 100; smaller
		// values, negatives included, are kept as given.
		progress = newProgress <= maxProgress ? newProgress : maxProgress;
		invalidate();
		onProgressChanged(newProgress);
	}

	protected void drawText(Canvas canvas) {
		if (textSpec.hasText) {
			// hasText becomes true only in setText, so nothing is drawn until a string has been
			// supplied.
			renderer.drawText(canvas, textSpec.text, textSpec.textColor, textSpec.textSize, squareSize);
		}
	}

	protected abstract void initialize();

	protected void initBackgroundPaint() {
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(backgroundStrokeWidth);

		if (shadowEnabled) {
			backgroundPaint.setShadowLayer(2.0f, 2.0f, 4.0f, shadowColor);
		}
	}

	protected void initProgressPaint() {
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(progressStrokeWidth);

		if (roundCap) {
			progressPaint.setStrokeCap(Paint.Cap.ROUND);
		}
	}

	protected int measureSquare(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the spec's size for AT_MOST and EXACTLY and the suggested minimum
		// for UNSPECIFIED.
		measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

		// The smaller side wins: an offer of 300 by 200 yields a 200 by 200 view.
		int width = Math.min(measuredWidth, measuredHeight);
		setMeasuredDimension(width, width);
		return width;
	}

	protected float getProgress() {
		return progress;
	}

	public int getTextColor() {
		return textSpec.textColor;
	}

	public int getTextSize() {
		return textSpec.textSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		squareSize = measureSquare(widthMeasureSpec, heightMeasureSpec);
		final int availableWidth = this.getMeasuredWidth();
		// Fits the text to the square's width; a subclass may replace this after calling super.
		setTextSize(TextSizeFinder.findTextSize("999", availableWidth, 8));
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		// Needs backgroundPaint, which exists only after initBackgroundPaint has run;
		// requestLayout makes the parent measure again.
		backgroundPaint.setColor(color);
		invalidate();
		requestLayout();
	}

	// accessing props
	public void setMaxProgress(float maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setText(String text) {
		this.textSpec.hasText = true;
		this.textSpec.text = text;
		// Colour is reset to black on every call, so setTextColor must come after setText to take
		// effect.
		this.textSpec.textColor = Color.BLACK;
		invalidate();
	}

	public void setTextColor(int color) {
		textSpec.textColor = color;
		invalidate();
	}

	public void setTextSize(int textSizeInSp) {
		// Unlike setTextColor this does not invalidate; the new size appears on the next redraw.
		this.textSpec.textSize = textSizeInSp;
	}

	public void setWidth(int w) {
		// The view must already have layout params, as the width is written into them directly.
		getLayoutParams().width = w;
		requestLayout();
	}

	// text to be drawn in view
	public static class TextSpec {
		public String text = "", typeface = "";
		public boolean hasText;
		public int textColor;
		public int textSize;

		public TextSpec(int textColor2, int textSize2) {
			textColor = textColor2;
			textSize = textSize2;
		}
	}
}
