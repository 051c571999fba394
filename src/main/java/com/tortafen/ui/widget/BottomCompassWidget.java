/*
 * A bottom compass widget that inflates the GPS compass layout and, outside the layout editor,
 * keeps a data binding for it. Callers hand it a CompassViewModel through setViewModel once the
 * view is built.
 */
package com.tortafen.ui.widget;

import af.CompassViewModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.tortafen.naviking.telemetrics.R;

import hc.GpsCompassBinding;

/**
 * Customize widget to show compass and its direction.
 */
public class BottomCompassWidget extends ConstraintLayout {
    private final String tag = "BottomCompassWidget";
    private GpsCompassBinding binding;

    public BottomCompassWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // In the layout editor preview, the layout is inflated plainly and binding stays null, so
        // setViewModel only works in a running app.
        if (isInEditMode()) {
            inflate(getContext(), R.layout.include_gps_compass, this);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the layout's views children of this widget.
        binding = DataBindingUtil.inflate(inflater, R.layout.include_gps_compass, this, true);
    }

    public void setViewModel(CompassViewModel vm) {
        binding.setViewModel(vm);
        // The compass image resource is set directly on the image view, in addition to handing the
        // model to the binding.
        binding.compassImage.setImageResource(vm.getCompassImageRes());
    }
}
