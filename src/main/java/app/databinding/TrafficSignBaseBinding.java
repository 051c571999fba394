/*
 * Exposes a traffic sign layout's views as public final fields: its root ConstraintLayout, three
 * ImageViews, two TextViews, a TmcSpeedView and a ViewFlipper. It also declares a protected
 * HighwayListItemUiState field that the constructor leaves null and that no method here reads or
 * writes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.list.HighwayListItemUiState;

import com.tortafen.ui.widget.TmcSpeedView;

public abstract class TrafficSignBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView directionIcon;
    @NonNull
    public final ImageView laneIcon;
    @NonNull
    public final ImageView signIcon;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TmcSpeedView speedView;
    @NonNull
    public final ViewFlipper flipper;
    /**
     * Null until a subclass assigns it, because the base constructor takes no value for it.
     */
    protected HighwayListItemUiState trafficInfo;

    /**
     * Stores the views exactly as passed; the subclass decides which inflated view fills each
     * field.
     */
    protected TrafficSignBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, ImageView directionIcon, ImageView laneIcon, ImageView signIcon, TextView distanceText, TextView timeText, TmcSpeedView speedView, ViewFlipper flipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.directionIcon = directionIcon;
        this.laneIcon = laneIcon;
        this.signIcon = signIcon;
        this.distanceText = distanceText;
        this.timeText = timeText;
        this.speedView = speedView;
        this.flipper = flipper;
    }

}
