package hc

import android.view.View
import android.widget.Button
import androidx.databinding.ViewDataBinding
import com.tortafen.widget.FieldWidget
import id.ParkPayDetail

/** The ParkPay record detail (info_park_pay_record_detail): the record's rows, its remarks and the pay button. */
abstract class ActivityParkPayDetailBinding(bindingComponent: Any?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount) {

    abstract val vBtnCreditCardPayment: Button
    abstract val vFieldRemarks: FieldWidget

    var data: ParkPayDetail? = null
        set(value) {
            field = value
            // The layout's own pass runs first, so the record's texts are not cleared after.
            executePendingBindings()
            value?.let { showDetail(it) }
        }

    protected abstract fun showDetail(detail: ParkPayDetail)
}
