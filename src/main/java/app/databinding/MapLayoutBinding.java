/*
 * Abstract binding base that holds a layout's LinearLayout root and its MapView as public final
 * fields, both set once by the subclass through this constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.MapView;

public abstract class MapLayoutBinding extends ViewDataBinding {
    public final MapView mapView;
    public final LinearLayout rootLayout;

    protected MapLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, MapView mapView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.mapView = mapView;
    }
}
