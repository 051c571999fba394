/*
 * Holds the views shared by the image-and-text layouts as public final fields: a guideline, two
 * ImageTextViews, two TextViews and an ImageView. Concrete subclasses decide which inflated view
 * fills each field. They may pass null where their layout lacks a view, as ParkingLotBinding does
 * for guideline and titleText.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.ImageTextView;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageTextView directionView;
    @NonNull
    public final ImageTextView laneView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView iconImage;

    /**
     * Stores each argument as given, with no null check, so a field is null whenever a subclass
     * passes null for it.
     */
    protected ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline guideline, ImageTextView directionView, ImageTextView laneView, TextView titleText, TextView descriptionText, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.directionView = directionView;
        this.laneView = laneView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
    }
}
