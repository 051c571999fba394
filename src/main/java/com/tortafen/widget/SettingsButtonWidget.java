/*
 * Builds a settings row from an inflated layout with a title, subtitle, summary, left and right
 * icons, a divider and an unread dot. The constructor finds the views before applying XML
 * attributes, because every setter writes into them. setOnClickListener only stores the listener,
 * and dispatchTouchEvent calls it on release. Background and layout-param setters target the inner
 * content layout rather than this view.
 */
package com.tortafen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import ui.styleable.StyleableIds;

public class SettingsButtonWidget extends LinearLayout {

	private TextView titleLabel;
	private TextView summaryLabel;
	private TextView subTitleLabel;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private LinearLayout contentLayout;
	private LinearLayout parentLayout;
	private ImageView unReadRedDot;
	private OnClickListener mOnClickListener;
	/**
	 * Shown by setSummaryIfEmpty for empty input; XML attribute index 10 can replace it in
	 * readAttributes.
	 */
	private String defaultSummary = "尚未設定";
	
	public SettingsButtonWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
		readAttributes(context, attrs);
	}

	/**
	 * In the layout editor, checks for null and empty directly instead of calling UtilityApi.
	 */
	private boolean hasText(String text){
		if(isInEditMode()){
			return text != null && !text.isEmpty();
		}
		return UtilityApi.checkStringNotEmpty(text);
	}

	private void findViews(){

		/* parentLayout & contentLayout */
		parentLayout = (LinearLayout) findViewById(R.id.linearLayout_parent);
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout);

		/* 圖示區域 */
		leftIcon = (ImageView) findViewById(R.id.imageView_icon);
		titleLabel = (TextView) findViewById(R.id.textView_title);
		subTitleLabel = (TextView) findViewById(R.id.textView_subtitle);
		summaryLabel = (TextView) findViewById(R.id.textView_summary);
		rightIcon = (ImageView) findViewById(R.id.imageView_right_icon);
		unReadRedDot = (ImageView) findViewById(R.id.unread_red_dot);
	}

	private void initView(){
		inflateView();
		findViews();
		setClickable(true);
	}

	private void inflateView(){
		final  LayoutInflater inflater = LayoutInflater.from(getContext());
		View root = inflater.inflate(R.layout.inflate_click_button_with_right_arrow, null);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(root);
	}

	private void setDividerStyle(int drawableResourceId, int paddingWidth, float alpha){

		ImageView dividerImageView = (ImageView)findViewById(R.id.imageView_divider);
		// LayoutParams here resolves to LinearLayout.LayoutParams, so the divider's parent must be
		// a LinearLayout. Only the left margin is set, to paddingWidth pixels.
		LayoutParams params = (LayoutParams)dividerImageView.getLayoutParams();

		params.setMargins(paddingWidth, 0, 0, 0);
		dividerImageView.setBackgroundResource(drawableResourceId);
		dividerImageView.setLayoutParams(params);
		dividerImageView.setAlpha(alpha);
	}

	/**
	 * Attributes are read by position in StyleableIds.settingsButtonAttrs, so each index must
	 * match that array's order. A color or resource id of 0 means not set, so a fully transparent
	 * color given in XML is ignored.
	 */
	private void readAttributes(Context context, AttributeSet attrs){

		/* 讀取自訂的 xml attributes */
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.settingsButtonAttrs);

		/* xml attrigutes 1.title */
		String title = ta.getString(3);
		if(hasText(title) ){
			setTitle(title);
		}

		/* xml attrigutes 2.sub title */
		String subTitle = ta.getString(6);
		if(hasText(subTitle)){
			setSubTitle(subTitle);
		}

		/* xml attrigutes 3.sub title color*/
		int subTitleColor = ta.getColor(7, 0);
		if(subTitleColor != 0){
			setSubTitleColor(subTitleColor);
		}

		/* xml attrigutes 4.左邊的icon */
		int leftIconUrl = ta.getResourceId(2, 0);
		if(leftIconUrl != 0){
			setLeftIcon(leftIconUrl);
		}

		/* xml attrigutes 5.右邊的icon */
		int rightIconUrl = ta.getResourceId(5, 0);
		if(rightIconUrl != 0){
			setRightIcon(rightIconUrl);
		}

		/* xml attrigutes 6.背景顏色&圖片 */
		int backGoundId = ta.getResourceId(0, 0);
		if(backGoundId != 0){
			setBackgroundResource(backGoundId);
		}

		/* xml attrigutes 7.是否顯示分隔線 */
		boolean isShowDivider = ta.getBoolean(1, false);
		if(isShowDivider){
			showDivider();
		}

		// Read before the empty-summary attribute below, so setSummaryIfEmpty already uses this
		// default.
		String defaultVal = ta.getString(10);
		if(defaultVal!= null){
			defaultSummary = defaultVal;
		}

		/* xml attrigutes 8.summary的文字 */
		String summary = ta.getString(8);
		String summaryEdit = ta.getString(4);
		if(hasText(summary)){
			// In the layout editor, index 4 replaces the summary when both have text; at runtime
			// index 8 is shown.
			setSummary(isInEditMode() && hasText(summaryEdit) ? summaryEdit : summary);
		}

		/* xml attrigutes 11.summary沒有值時帶入的字串 */
		String summeryIfEmpty = ta.getString(11);
		// Applied after the summary above, so when present it overwrites it; an empty value shows
		// defaultSummary.
		if(summeryIfEmpty != null){
			setSummaryIfEmpty(summeryIfEmpty);
		}
		/* 9.summary的文字顏色 */
		int color = ta.getColor(12, 0);
		if(color != 0){
			setSummaryTextColor(color);
		}

		// The TypedArray must not be read after it is recycled.
		ta.recycle();
	}

	public void hideRightIcon(){
		rightIcon.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){

		// setOnClickListener stores the listener here, so it is called on each ACTION_UP while the
		// row is enabled, and not by View's click handling. The event still goes on to super.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){

		}else if(ev.getAction() == MotionEvent.ACTION_UP) {
			if (mOnClickListener != null && isEnabled()) {
				mOnClickListener.onClick(this);
			}
		}
		
		// Passing the event to super still lets child views handle it after the stored listener
		// runs.
		return super.dispatchTouchEvent(ev);
	}

	public void invisibleRightIcon(){
		rightIcon.setVisibility(View.INVISIBLE);
	}

	public void showDivider() {
		setDividerStyle(R.drawable.divide_line_child, (int) getResources().getDimension(R.dimen.setting_common_padding_normal), 0.4f);
	}

	@Override
	public void setBackgroundResource(int id){
		// Redirected to the content layout, so both the XML background attribute and callers style
		// the inner row.
		contentLayout.setBackgroundResource(id);
	}

	/**
	 * Passing true enables the row, makes the title white (-1) and applies the summary highlight
	 * color. Passing false greys both, and isEnabled then blocks the stored listener in
	 * dispatchTouchEvent.
	 */
	public void setDisable(Boolean disable){
		setEnabled(disable);
		setFocusable(disable);
		setClickable(disable);

		if(disable){
			summaryLabel.setTextColor(getResources().getColor(R.color.text_highlight2));
			titleLabel.setTextColor(-1);
		}else{
			summaryLabel.setTextColor(Color.GRAY);
			titleLabel.setTextColor(Color.GRAY);
		}
	}

	/* 左邊的icon image */
	public void setLeftIcon(int leftIconUrl){
		leftIcon.setImageResource(leftIconUrl);
	}

	@Override
	public void setOnClickListener(OnClickListener listener){
		mOnClickListener = listener;
	}

	public void setRightFixedSizeIcon(int drawableResourceId){
		// The old size is captured before the swap and kept as a minimum. Before the first layout
		// pass both values are 0, so no minimum applies.
		int oldImageWidth = rightIcon.getWidth();
		int oldImageHeight = rightIcon.getHeight();
		setRightIcon(drawableResourceId);
		rightIcon.setMinimumHeight(oldImageHeight);
		rightIcon.setMinimumWidth(oldImageWidth);
		return;
	}

	/* 右邊的icon image */
	public void setRightIcon(int rightIconUrl){
		rightIcon.setImageResource(rightIconUrl);
	}

	/* 自訂的button title，並且可以設定顏色(顯示小字) */
	public void setSubTitle(String label){
		if(hasText(label)){
			subTitleLabel.setVisibility(View.VISIBLE);
			subTitleLabel.setText(label);
		}else{
			subTitleLabel.setVisibility(View.INVISIBLE); //如果label是空字串，就隱藏起來
		}
	}

	@SuppressLint("ResourceAsColor")
	public void setSubTitleColor(int color){
		subTitleLabel.setTextColor(color);
	}

	public void setSubTitleSize(float size){
		subTitleLabel.setTextSize(size);
	}

	public void setSubTitleView(int visibility){
		subTitleLabel.setVisibility(visibility);
	}

	public String getSummary(){
		return summaryLabel.getText().toString();
	}

	/* 自訂button的summary內容 */
	public void setSummary(String label){
		summaryLabel.setVisibility(View.VISIBLE);
		summaryLabel.setText(label);
	}

	public void setValue(String value){
		setSummary(value);
	}

	public void setSummaryColor(int resourceId)
	{
		// A bad resource id makes getColor throw a RuntimeException, which is printed and leaves
		// the color unchanged.
		if (summaryLabel != null) {
			try {
				summaryLabel.setTextColor(getResources().getColor(resourceId));
			}
			catch( RuntimeException e ) {
				e.printStackTrace();
			}
		}
	}

	/* 如果傳入的summary為空，就套用預設summary */
	public void setSummaryIfEmpty(String summary){
		// Text made only of whitespace is not empty, so it is shown as given.
		if(summary == null || summary.isEmpty()){
			setSummary(defaultSummary);
			return;
		}
		setSummary(summary);
	}

	/* 設定summary的文字顏色 */
	public void setSummaryTextColor(int color){
		summaryLabel.setTextColor(color);
	}

	public void setTitle(int titleResourceId){
		titleLabel.setText(titleResourceId);
	}

	/* 自訂button的title內容 */
	public void setTitle(String titleText){
		titleLabel.setText(titleText);
	}

	public void setTitleSize(float size){
		titleLabel.setTextSize(size);
	}

	/**
	 * Hiding uses GONE, so the dot also gives up its space.
	 */
	public void setUnreadDotVisibility(boolean visible) {
		if(visible){
			unReadRedDot.setVisibility(VISIBLE);
		}else{
			unReadRedDot.setVisibility(GONE);
		}
	}

	public void setWidgetLayoutParams(ViewGroup.LayoutParams params){
		// Applies the params to the inner content layout, not to this widget.
		contentLayout.setLayoutParams(params);
	}
}
