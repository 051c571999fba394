package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.tortafen.naviking.telemetrics.R
import viewmodel.ParkPayItemViewModel

/** The ParkPay record row (layout_parkpay_item): the row, its report icon and its action button, and the record shown. */
abstract class ItemParkPayBinding(bindingComponent: Any?, root: View, localFieldCount: Int) :
    ViewDataBinding(bindingComponent, root, localFieldCount) {

    abstract val itemLayout: View
    abstract val reportButton: View
    abstract val actionButton: Button

    var viewModel: ParkPayItemViewModel? = null
        set(value) {
            field = value
            // The layout's own pass runs first, so the record's texts are not cleared after.
            executePendingBindings()
            value?.let { showItem(it) }
        }

    protected abstract fun showItem(viewModel: ParkPayItemViewModel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemParkPayBinding =
            DataBindingUtil.inflate(inflater, R.layout.layout_parkpay_item, parent, attachToParent)
    }
}
