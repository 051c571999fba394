/*
 * Declares public handles to twelve image-text tiles of a grid layout, so callers reach each tile
 * without looking it up by id. A concrete subclass resolves the views and passes them to the
 * protected constructor, whose parameters are ordered by name rather than by the field order
 * below. Each argument is assigned by name, so a caller must pass views in parameter order or the
 * fields will name the wrong tiles.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextGridBinding extends ViewDataBinding {

    /**
     * Fields are final, so the tile set is fixed once constructed; a null passed in stays null.
     */
    public final com.tortafen.ui.widget.ImageTextView imageTextFuel;

    public final com.tortafen.ui.widget.ImageTextView imageTextBattery;

    public final com.tortafen.ui.widget.ImageTextView imageTextParking;

    public final com.tortafen.ui.widget.ImageTextView imageTextFood;

    public final com.tortafen.ui.widget.ImageTextView imageTextPhoto;

    public final com.tortafen.ui.widget.ImageTextView imageTextFun;

    public final com.tortafen.ui.widget.ImageTextView imageTextTransit;

    public final com.tortafen.ui.widget.ImageTextView imageTextHotel;

    public final com.tortafen.ui.widget.ImageTextView imageTextShopping;

    public final com.tortafen.ui.widget.ImageTextView imageTextMore;

    public final com.tortafen.ui.widget.ImageTextView imageText24;

    public final com.tortafen.ui.widget.ImageTextView imageTextToilet;

    /**
     * Every view argument is stored unchanged in the final field of the same name;
     * _localFieldCount goes to the library base and is 0 in the subclass shown.
     */
    protected ImageTextGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.tortafen.ui.widget.ImageTextView imageText24,
            com.tortafen.ui.widget.ImageTextView imageTextBattery,
            com.tortafen.ui.widget.ImageTextView imageTextFood,
            com.tortafen.ui.widget.ImageTextView imageTextFuel,
            com.tortafen.ui.widget.ImageTextView imageTextFun,
            com.tortafen.ui.widget.ImageTextView imageTextHotel,
            com.tortafen.ui.widget.ImageTextView imageTextMore,
            com.tortafen.ui.widget.ImageTextView imageTextParking,
            com.tortafen.ui.widget.ImageTextView imageTextPhoto,
            com.tortafen.ui.widget.ImageTextView imageTextShopping,
            com.tortafen.ui.widget.ImageTextView imageTextToilet,
            com.tortafen.ui.widget.ImageTextView imageTextTransit
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageTextFuel = imageTextFuel;
        this.imageTextBattery = imageTextBattery;
        this.imageTextParking = imageTextParking;
        this.imageTextFood = imageTextFood;
        this.imageTextPhoto = imageTextPhoto;
        this.imageTextFun = imageTextFun;
        this.imageTextTransit = imageTextTransit;
        this.imageTextHotel = imageTextHotel;
        this.imageTextShopping = imageTextShopping;
        this.imageTextMore = imageTextMore;
        this.imageText24 = imageText24;
        this.imageTextToilet = imageTextToilet;
    }
}
