/*
 * A navigation top bar that inflates the guide layout with data binding outside the layout editor.
 * setBinding pushes a TopBarViewModel into the binding. It then copies the model's icon resources
 * and two traffic speed values onto the bound child views.
 */
package com.tortafen.ui.widget;

import af.TopBarViewModel;
import af.TrafficInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.tortafen.naviking.telemetrics.R;

import hc.NaviTopBarBinding;

public class NaviTopBar extends ConstraintLayout {
    private final int layoutRes = R.layout.map_guide_top;
    /**
     * Remains null in the layout editor, because init returns before any binding is created there.
     */
    private NaviTopBarBinding binding = null;

    public NaviTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            inflate(getContext(), layoutRes, this);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, layoutRes, this, true);
    }

    /**
     * Needs the non-null binding that init creates outside edit mode.
     */
    public void setBinding(TopBarViewModel vm) {
        binding.setViewModel(vm);
        binding.mainIconImage.setImageResource(vm.getMainIconRes());
        binding.subIconImage.setImageResource(vm.getSubIconRes());

        binding.primaryTmcView.setTmcSpeed(vm.getPrimaryTmcSpeed());
        // Requests a redraw of the traffic view right after its speed value is replaced.
        binding.primaryTmcView.invalidate();

        // The secondary value goes through the same steps as the primary one: it is set on its own
        // view, then that view is invalidated.
        TrafficInfo info = vm.getSecondaryTmcSpeed();
        binding.secondaryTmcView.setTmcSpeed(info);
        binding.secondaryTmcView.invalidate();
    }
}
