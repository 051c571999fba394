/*
 * A prompt panel with a prediction message and reroute and dismiss buttons. The constructor
 * inflates the layout and caches the three child views. Callers then set the message text and the
 * two click handlers.
 */
package com.tortafen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortafen.naviking.telemetrics.R;

public class SmartPredictPanel extends ConstraintLayout {
    private TextView predictText;
    private Button rerouteButton;
    private Button dismissButton;

    public SmartPredictPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The ids must come from include_smart_predict_panel, which init inflates just before this
     * runs.
     */
    void bindViews() {
        predictText = findViewById(R.id.navi_smart_predict_text);
        rerouteButton = findViewById(R.id.btn_navi_smart_predict_reroute);
        dismissButton = findViewById(R.id.btn_navi_smart_predict_dismiss);
    }

    void init() {
        inflate(getContext(), R.layout.include_smart_predict_panel, this);
        bindViews();
    }

    /**
     * Each listener goes to its own button. Passing null removes that button's current listener.
     */
    public void setButtonListeners(OnClickListener rerouteListener, OnClickListener dismissListener) {
        rerouteButton.setOnClickListener(rerouteListener);
        dismissButton.setOnClickListener(dismissListener);
    }

    public void setPredictText(String text) {
        predictText.setText(text);
    }
}
