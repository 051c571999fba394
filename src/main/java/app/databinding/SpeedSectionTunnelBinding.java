/*
 * Abstract binding for a speed section tunnel layout, holding its text, image, layout and tunnel
 * views as public final fields set once from the constructor. Both inflate methods build the view
 * with ViewDataBinding.inflateInternal, and the three-argument form delegates to the four-argument
 * one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.naviking.telemetrics.R;
import com.tortafen.widget.speedcam.SpeedSectionTunnelView;

public abstract class SpeedSectionTunnelBinding extends ViewDataBinding {
    public final ImageView imageWarning;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutRoot;
    public final LinearLayout layoutTop;
    public final TextView textDistance;
    public final TextView textSpeed;
    public final SpeedSectionTunnelView tunnelView;

    /**
     * Views are taken in parameter order with layoutRoot last, so a subclass has to pass them in
     * that order.
     */
    protected SpeedSectionTunnelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textSpeed, SpeedSectionTunnelView tunnelView, LinearLayout layoutTop, LinearLayout layoutBottom, ImageView imageWarning, TextView textDistance, LinearLayout layoutRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textSpeed = textSpeed;
        this.tunnelView = tunnelView;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.imageWarning = imageWarning;
        this.textDistance = textDistance;
        this.layoutRoot = layoutRoot;
    }

    /**
     * Calls androidx.databinding.DataBindingUtil.getDefaultComponent() first. The four-argument form skips that call and uses
     * the component it is given.
     */
    public static SpeedSectionTunnelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static SpeedSectionTunnelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The parent and attachToRoot pass straight through. With attachToRoot true the inflated
        // view is added to root; otherwise root only supplies layout parameters.
        return (SpeedSectionTunnelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.speed_section_tunnel_view, root, attachToRoot, component);
    }
}
