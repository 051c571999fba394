/*
 * Builds a settings row holding a seek bar by inflating a layout as its only child and binding
 * that layout's views. It then applies XML attributes through the public setters. getSeekBar
 * exposes the seek bar itself, so callers attach listeners and set range and progress on it
 * directly. Background and layout params go to the inner content layout rather than this outer
 * view.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import ui.styleable.StyleableIds;

/**
 * Settings row with an icon, title, subtitle and seek bar, inflated into this view. Attributes are
 * read by index from StyleableIds.settingsWidgetAttrs.
 */
public class SettingsSeekBarWidget extends LinearLayout
{
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    SeekBar seekBar;
    RelativeLayout contentLayout;
    
    public SettingsSeekBarWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // init must come first because applyAttributes writes to the views bound there.
        init();
        applyAttributes(context, attrs);
    }
    
    private void bindViews() 
    {
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textView_title);
        subtitleView = (TextView) findViewById(R.id.textView_subtitle);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
    }
    
    private void init() 
    {
        inflateLayout();
        // bindViews depends on inflateLayout having added the row's children.
        bindViews();
    }

    private void inflateLayout() 
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.inflate_setting_seekbar_widget, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(rootView);
    }
    
    private void setDivider(int resId, int marginLeft, float alpha) {
        // Moves the divider in from the left by marginLeft pixels, swaps its drawable and sets its
        // alpha; showDivider passes 0.4.
        ImageView divider = (ImageView) findViewById(R.id.imageView_divider);
        LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dividerParam.setMargins(marginLeft, 0, 0, 0);
        divider.setBackgroundResource(resId);
        divider.setLayoutParams(dividerParam);
        divider.setAlpha(alpha);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) 
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.settingsWidgetAttrs);

        // Indexes: 3 title, 6 subtitle, 2 left icon, 0 background, 1 divider flag. Index 5, the
        // right icon in the radio-button row, is not read here. Empty strings and id 0 leave the
        // layout defaults.
        String title = typedArray.getString(3);
        if (UtilityApi.checkStringNotEmpty(title)) {
            setTitle(title);
        }

        String subTitle = typedArray.getString(6);
        if (UtilityApi.checkStringNotEmpty(subTitle)) {
            setSubTitle(subTitle);
        }
        
        int leftIconRes = typedArray.getResourceId(2, 0);
        if (leftIconRes != 0) {
            setLeftIcon(leftIconRes);
        }

        int backgroundRes = typedArray.getResourceId(0, 0);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        
        if (typedArray.getBoolean(1, false)) {
            showDivider();
        }
        
        // Comes last, since no value can be read after recycling.
        typedArray.recycle();
        
    }
    
    public void showDivider() {
        int resId = R.drawable.divide_line_child; 
        int marginLeft = (int) (getResources().getDimension(R.dimen.setting_common_padding_normal));
        setDivider(resId, marginLeft, 0.4f);
    }
    
    /**
     * Returns the live SeekBar held by this row, so changes made on it show in the row at once.
     */
    public SeekBar getSeekBar() {
        return this.seekBar;
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Redirected to the content layout, so the outer view never gets this background.
        contentLayout.setBackgroundResource(resId);
    }
    
    public void setLeftIcon(int iconResId) {
        iconView.setImageResource(iconResId);
    }

    public void setSubTitle(String subTitle) {
        if (UtilityApi.checkStringNotEmpty(subTitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        }
        else {
            // INVISIBLE rather than GONE keeps the row height fixed when the subtitle is empty.
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setSubTitleSize(float size) {
        subtitleView.setTextSize(size);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }
    
    public void setWidgetLayoutParams(ViewGroup.LayoutParams layoutParams) {
        contentLayout.setLayoutParams(layoutParams);
    }
}
