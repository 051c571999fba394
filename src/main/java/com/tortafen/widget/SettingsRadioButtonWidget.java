/*
 * Builds a settings row by inflating a layout as its only child and binding that layout's views. A
 * tap on the inner parent layout checks the radio button. The two-argument constructor then
 * applies XML attributes through the same public setters callers use, which is why init must run
 * first. Background and layout-param setters are redirected to the inner content layout rather
 * than this outer view.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import ui.styleable.StyleableIds;

/**
 * Settings row with an icon, title, subtitle, summary, right icon and radio button, built by
 * inflating a layout into this view. XML attributes are read by index from
 * StyleableIds.settingsWidgetAttrs.
 */
public class SettingsRadioButtonWidget extends LinearLayout
{
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView summaryView;
    RadioButton radioButton;
    ImageView rightIconView;
    RelativeLayout contentLayout;
    LinearLayout parentLayout;
    
    /**
     * Rows created in code get no attribute values; callers set the title and icons through the
     * setters.
     */
    public SettingsRadioButtonWidget(Context context)
    {
        super(context);
        init();
    }
    
    public SettingsRadioButtonWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        applyAttributes(context, attrs);
    }
    
    private void bindViews() 
    {
        parentLayout = (LinearLayout) findViewById(R.id.linearLayout_parent);
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        iconView = (ImageView) findViewById(R.id.imageView_icon);
        titleView = (TextView) findViewById(R.id.textView_title);
        subtitleView = (TextView) findViewById(R.id.textView_subtitle);
        summaryView = (TextView) findViewById(R.id.textView_summary);
        rightIconView = (ImageView) findViewById(R.id.imageView_right_icon); 
        radioButton = (RadioButton) findViewById(R.id.radio_display_color_btn);
    }
    
    private void init() 
    {
        // Order matters: views can only be found after inflation, and the click listener needs
        // parentLayout bound.
        inflateLayout();
        bindViews();
        bindClickListener();
        this.setClickable(true);
    }

    private void inflateLayout() 
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.inflate_setting_radio_button_widget, null);
        // The inflated root fills the width and wraps its height inside this LinearLayout.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(rootView);
    }
    
    private void setDivider(int resId, int marginLeft, float alpha) {
        // Shifts the divider image right by marginLeft pixels, sets its drawable and sets its
        // alpha, where 0 is fully transparent and 1 is opaque.
        ImageView divider = (ImageView) findViewById(R.id.imageView_divider);
        LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dividerParam.setMargins(marginLeft, 0, 0, 0);
        divider.setBackgroundResource(resId);
        divider.setLayoutParams(dividerParam);
        divider.setAlpha(alpha);
    }
    
    private void bindClickListener()
    {
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RadioButton.toggle only checks; on an already checked button it does nothing, so
                // tapping a selected row keeps it selected.
                radioButton.toggle();
            }
        });
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) 
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.settingsWidgetAttrs);

        // Attribute indexes: 3 title, 6 subtitle, 2 left icon, 5 right icon, 0 background, 1
        // divider flag. Empty strings and resource id 0 count as unset and leave the layout's
        // defaults.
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
        
        int rightIconRes = typedArray.getResourceId(5, 0);
        if (rightIconRes != 0) {
            setRightIcon(rightIconRes);
        }
        
        int backgroundRes = typedArray.getResourceId(0, 0);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }

        if (typedArray.getBoolean(1, false)) {
            showDivider();
        }
        
        // Recycled only after every value is read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
    }
    
    public void setDefaultPadding() {
        // Values are raw pixels, not density-scaled.
        contentLayout.setPadding(20, 20, 20, 20);
    }
    
    public void setOnClick(OnClickCallback onClickCallback) 
    {
    }
    
    public void showDivider() {
        int resId = R.drawable.divide_line_child; 
        // getDimension converts the dimen to pixels; the int cast drops any fraction.
        int marginLeft = (int) (getResources().getDimension(R.dimen.setting_common_padding_normal));
        setDivider(resId, marginLeft, 0.4f);
    }

    @Override
    public void setBackgroundResource(int resId) {
        contentLayout.setBackgroundResource(resId);
    }
    
    public void setChecked(Boolean checked) {
        radioButton.setChecked(checked);
    }
    
    public void setLeftIcon(int iconResId) {
        iconView.setImageResource(iconResId);
    }
    
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        radioButton.setOnCheckedChangeListener(onCheckedListener);
    }
    
    public void setRightFixedSizeIcon(int iconResId) {
        // getWidth and getHeight return 0 until layout has run, so an earlier call sets no real
        // minimum. After layout, the new icon cannot shrink below the old icon's size.
        int originWidth = rightIconView.getWidth();
        int originHeight = rightIconView.getHeight();
        
        setRightIcon(iconResId);
        rightIconView.setMinimumHeight(originHeight);
        rightIconView.setMinimumWidth(originWidth);
    }    
    
    public void setRightIcon(int iconResId) {
        rightIconView.setImageResource(iconResId);
    }
    
    public void setSubTitle(String subTitle) {
        if (UtilityApi.checkStringNotEmpty(subTitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        }
        else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so the row height does not
            // change when the subtitle is empty.
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setSubTitleSize(float size) {
        subtitleView.setTextSize(size);
    }
    
    public void setSummary(String summary) {
        // Unlike setSubTitle, this always shows the summary view, even for empty text.
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(summary);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }
    
    public void setWidgetLayoutParams(LinearLayout.LayoutParams layoutParams) {
        contentLayout.setLayoutParams(layoutParams);
    }
    
    public interface OnClickCallback {
    }

}
