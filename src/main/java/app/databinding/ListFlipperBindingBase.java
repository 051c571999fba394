package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base of the activity_route_list binding: the turn-by-turn list inside the root flipper, as the route list screen's ListFlipperBinding. */
public abstract class ListFlipperBindingBase extends ListFlipperBinding {
    @NonNull
    public final android.widget.ListView listViewTbt;
    @NonNull
    public final android.widget.ViewFlipper viewFlipper;

    protected ListFlipperBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ListView listViewTbt,
            android.widget.ViewFlipper viewFlipper) {
        super(_bindingComponent, _root, _localFieldCount, listViewTbt, viewFlipper);
        this.listViewTbt = listViewTbt;
        this.viewFlipper = viewFlipper;
    }
}
