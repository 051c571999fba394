/*
 * Holds the entry info layout's MaskImageView, SignBoardView and distance TextView as public final
 * fields. A concrete subclass's constructor sets each of them once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.widget.MaskImageView;
import com.tortafen.widget.SignBoardView;

public abstract class EntryInfoBaseBinding extends ViewDataBinding {

    @NonNull
    public final MaskImageView maskImage;
    @NonNull
    public final SignBoardView signBoard;
    @NonNull
    public final TextView distanceText;

    /**
     * Stores the arguments as given. The subclass chooses which binding slot feeds each field.
     */
    protected EntryInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, MaskImageView maskImage, SignBoardView signBoard, TextView distanceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.maskImage = maskImage;
        this.signBoard = signBoard;
        this.distanceText = distanceText;
    }
}
