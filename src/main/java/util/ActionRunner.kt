package util

import parkpay.CarViewModel

/** Runs a ParkPay car action unless one is still under way, so a second tap sends nothing twice. */
object ActionRunner {
    fun run(viewModel: CarViewModel, action: () -> Unit) {
        if (viewModel.busy.value != true) action()
    }
}
