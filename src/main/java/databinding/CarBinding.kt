package databinding

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.tortafen.widget.FieldWidget
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSwitchWidget
import parkpay.CarViewModel

/** The ParkPay car screen (info_park_pay_manager): its rows, the auto-pay switch and the bind/unbind button. */
abstract class CarBinding(bindingComponent: Any?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount) {

    abstract val primaryButton: Button
    abstract val paymentSwitch: SettingsSwitchWidget
    abstract val carRow: SettingsButtonWidget
    abstract val carInfoRow: View
    abstract val emailRow: SettingsButtonWidget
    abstract val creditCardRow: SettingsButtonWidget
    abstract val helpRow: FieldWidget

    var viewModel: CarViewModel? = null
        set(value) {
            field = value
            // The layout's own pass runs first, so the car's texts are not cleared after.
            executePendingBindings()
            value?.let {
                primaryButton.text = if (it.getPrimaryAction() == CarViewModel.PrimaryAction.SHOW_BIND) "綁定" else "解除綁定"
                emailRow.setSummary(it.getEmail())
                creditCardRow.setSummary(it.getCreditCardNumber())
            }
        }
}
