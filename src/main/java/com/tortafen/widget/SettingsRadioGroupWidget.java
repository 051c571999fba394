/*
 * A RadioGroup that inflates its own layout as its first child and keeps SettingsRadioButtonWidget
 * rows in a list, in registration order. Selection among those rows is made exclusive by
 * setOtherRadioButtonUncheck, which clears every registered row except one index.
 */
package com.tortafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;

import ui.styleable.StyleableIds;

public class SettingsRadioGroupWidget extends RadioGroup
{   
    private ArrayList widgets;

    public SettingsRadioGroupWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // initialize runs before applyAttributes and creates the widgets list after the inflated
        // layout is added.
        initialize();
        applyAttributes(context, attrs);
    }
    
   private SettingsRadioButtonWidget getWidget(int position) {
        return (SettingsRadioButtonWidget) widgets.get(position);
    }
    
    private void initialize() {
        addInflatedLayout();
        widgets = new ArrayList<SettingsRadioButtonWidget>();
    }
    
    private void addInflatedLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.inflate_setting_radio_group_widget, null);
        this.addView(rootView);
    }
    
    private void applyAttributes(Context context, AttributeSet attrs) 
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.settingsWidgetAttrs);
        int backgroundRes = typedArray.getResourceId(0, 0);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        
        typedArray.recycle();
    }
    
    private int getWidgetCount() {
        return widgets.size();
    }
    
    public void addWidget(SettingsRadioButtonWidget widget) {
        addView(widget);
        // The row is appended after the inflated layout and registered, so its index equals its
        // registration order.
        registerWidget(widget);
    }

    public void registerWidget(SettingsRadioButtonWidget widget) {
        // Registers without adding a view, for rows already placed in the hierarchy; registering
        // the same row twice gives it two indexes.
        widgets.add(widget);
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }
    
    public void setOtherRadioButtonUncheck(int focusIndex) {
        // Example: with three rows and focusIndex 1, rows 0 and 2 are unchecked and row 1 is left
        // as it is; an index outside 0..2 unchecks all three.
        for (int i = 0; i < getWidgetCount(); i++) {
            if (i == focusIndex) {
                continue;
            }
            
            getWidget(i).setChecked(false);
        }
    }
}
