package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

/**
 * Landscape binding of info_parking_fee_query: the same views, found by the same ids, as the
 * portrait ParkingFeeBinding.
 */
public class ParkingFeeQueryBindingImpl extends ParkingFeeBinding {
    public ParkingFeeQueryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
