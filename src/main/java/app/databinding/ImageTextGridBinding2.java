/*
 * Holds direct references to twenty-one ImageTextView cells of one grid layout, so callers reach
 * each cell through a field instead of a view lookup. A subclass supplies the views to the
 * protected constructor in order 1 to 21. The constructor forwards the binding component, root
 * view and observed-field count to ViewDataBinding, then stores each view in a final field. There
 * is no binding logic here, and the fields are fixed once construction ends.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.ImageTextView;

public abstract class ImageTextGridBinding2 extends ViewDataBinding {

    /**
     * Each public field holds exactly the view passed in the matching constructor position,
     * unchecked. A cell the subclass passes as null therefore stays null for the life of the
     * binding.
     */
    public final ImageTextView imageText1;
    public final ImageTextView imageText2;
    public final ImageTextView imageText3;
    public final ImageTextView imageText4;
    public final ImageTextView imageText5;
    public final ImageTextView imageText6;
    public final ImageTextView imageText7;
    public final ImageTextView imageText8;
    public final ImageTextView imageText9;
    public final ImageTextView imageText10;
    public final ImageTextView imageText11;
    public final ImageTextView imageText12;
    public final ImageTextView imageText13;
    public final ImageTextView imageText14;
    public final ImageTextView imageText15;
    public final ImageTextView imageText16;
    public final ImageTextView imageText17;
    public final ImageTextView imageText18;
    public final ImageTextView imageText19;
    public final ImageTextView imageText20;
    public final ImageTextView imageText21;

    /**
     * Position matters: the nth ImageTextView argument becomes imageTextN. Swapping two arguments
     * silently swaps which cell callers reach.
     */
    protected ImageTextGridBinding2(Object bindingComponent, View root, int localFieldCount,
                                    ImageTextView imageText1, ImageTextView imageText2, ImageTextView imageText3, ImageTextView imageText4,
                                    ImageTextView imageText5, ImageTextView imageText6, ImageTextView imageText7, ImageTextView imageText8,
                                    ImageTextView imageText9, ImageTextView imageText10, ImageTextView imageText11, ImageTextView imageText12,
                                    ImageTextView imageText13, ImageTextView imageText14, ImageTextView imageText15, ImageTextView imageText16,
                                    ImageTextView imageText17, ImageTextView imageText18, ImageTextView imageText19, ImageTextView imageText20, ImageTextView imageText21) {
        // ViewDataBinding sizes its storage for observed fields from localFieldCount, so a
        // subclass passes the number of observables its layout tracks.
        super(bindingComponent, root, localFieldCount);
        this.imageText1 = imageText1;
        this.imageText2 = imageText2;
        this.imageText3 = imageText3;
        this.imageText4 = imageText4;
        this.imageText5 = imageText5;
        this.imageText6 = imageText6;
        this.imageText7 = imageText7;
        this.imageText8 = imageText8;
        this.imageText9 = imageText9;
        this.imageText10 = imageText10;
        this.imageText11 = imageText11;
        this.imageText12 = imageText12;
        this.imageText13 = imageText13;
        this.imageText14 = imageText14;
        this.imageText15 = imageText15;
        this.imageText16 = imageText16;
        this.imageText17 = imageText17;
        this.imageText18 = imageText18;
        this.imageText19 = imageText19;
        this.imageText20 = imageText20;
        this.imageText21 = imageText21;
    }

}
