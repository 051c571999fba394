/*
 * Base binding for a row with an icon, a title and a subtitle inside a ConstraintLayout. It keeps
 * final public references to those four views for callers.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitledItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * The constructor leaves mTitle and mSubtitle unset, so both start null until a subclass
     * assigns them.
     */
    protected String mTitle;
    protected String mSubtitle;

    protected TitledItemBinding(Object bindingComponent, View root, int localFieldCount,
                                ConstraintLayout rootLayout, ImageView iconView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
