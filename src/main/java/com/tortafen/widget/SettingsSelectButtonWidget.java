/*
 * Builds a settings row that flips a checked flag on taps and shows an OK icon while checked.
 * setOnClickListener is overridden to store the listener instead of passing it to View.
 * dispatchTouchEvent calls that stored listener when the finger lifts. During init, setupClick
 * stores a listener that toggles the row, so by default a tap toggles it; a listener set later
 * replaces that one, and the row then no longer toggles by itself.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.naviking.telemetrics.R;

import ui.styleable.StyleableIds;

public class SettingsSelectButtonWidget extends LinearLayout
{   
    private TextView titleView;
    private TextView subtitleView;
    private ImageView okIcon;
    /**
     * Backs isChecked; only setChecked writes it, and setChecked keeps okIcon's visibility in
     * step.
     */
    private boolean checked;
    /**
     * Called from dispatchTouchEvent on ACTION_UP; it holds the toggle listener from setupClick
     * until a caller replaces it.
     */
    private OnClickListener clickListener;
    
    public SettingsSelectButtonWidget(Context context)
    {
        super(context);
        init();
    }  
    
    public SettingsSelectButtonWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        applyAttributes(context, attrs);
    }
    
    private void bindViews() 
    {
        titleView = (TextView) findViewById(R.id.textView_title);
        subtitleView = (TextView) findViewById(R.id.textView_subtitle);
        okIcon = (ImageView) findViewById(R.id.imageView_OK);
    }
    
    private void init() 
    {
        inflateLayout();
        bindViews();
        setupClick();
        this.setClickable(true);
    }
       
    private void inflateLayout() 
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.inflate_select_button, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(rootView);
    }
    
    private void setupClick()
    {
        // This call goes through the overridden setOnClickListener, so it only fills
        // clickListener; View's own click handling never receives it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsSelectButtonWidget.this.toggle();
            }
        });
    }    
    
    private void applyAttributes(Context context, AttributeSet attrs) 
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.settingsWidgetAttrs);
        String title = typedArray.getString(3);
        String subTitle = typedArray.getString(6);
        
        // In the layout editor preview, title and subtitle are applied as read, even when empty,
        // and the divider and colour attributes are skipped.
        if (this.isInEditMode()) {
            setTitle(title);
            setSubTitle(subTitle);
            typedArray.recycle();
            return;
        }
        
        if (UtilityApi.checkStringNotEmpty(title)) {
            setTitle(title);
        }       
        if (UtilityApi.checkStringNotEmpty(subTitle)) {
            setSubTitle(subTitle);
        }

        if (typedArray.getBoolean(1, false)) {
            showDivider();
        }
        // Index 7 holds a colour value, not a resource id; 0 means unset, so fully transparent
        // black cannot be applied this way.
        int subTitleColorRes = typedArray.getColor(7, 0);
        if (subTitleColorRes != 0) {
            setSubTitleColor(subTitleColorRes);
        }
        typedArray.recycle();
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        // ACTION_DOWN marks the row pressed and ACTION_UP calls the stored listener; the event
        // then still goes to super for normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.setPressed(true);
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP){
            if (clickListener != null) clickListener.onClick(this);
        }
        
        return super.dispatchTouchEvent(ev);
    }
    
    public void showDivider() {
        // Unlike the sibling widgets, this sets only the left margin; the divider keeps its layout
        // drawable and alpha.
        ImageView divider = (ImageView) findViewById(R.id.imageView_divider);
        LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) divider.getLayoutParams();
        dividerParam.setMargins((int) (getResources().getDimension(R.dimen.setting_common_padding_normal)), 0, 0, 0);
        divider.setLayoutParams(dividerParam);
    }
    
    public void toggle() {
        // Example: an unchecked row becomes checked and shows the OK icon; a second toggle hides
        // it again.
        setChecked(!checked);
    }

    public void setChecked(boolean check) 
    {
        this.checked = check;
        if (check) {
            okIcon.setVisibility(View.VISIBLE);
        } else {
            okIcon.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }
    
    public void setSubTitle(String subTitle) {
        if (UtilityApi.checkStringNotEmpty(subTitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subTitle);
        }
        else {
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setSubTitleColor(int color) {
        subtitleView.setTextColor(color);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
}
