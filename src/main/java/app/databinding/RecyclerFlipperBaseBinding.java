/*
 * Holds the root ConstraintLayout, a RecyclerView, a hint TextView and a ViewFlipper as public
 * final fields. The root is exposed here as rootLayout rather than kept private by the subclass,
 * and the constructor sets every field once.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerFlipperBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ViewFlipper flipper;

    /**
     * Stores the views as passed; the subclass decides which binding slot fills each one.
     */
    protected RecyclerFlipperBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, RecyclerView recyclerView, TextView hintText, ViewFlipper flipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.hintText = hintText;
        this.flipper = flipper;
    }
}
