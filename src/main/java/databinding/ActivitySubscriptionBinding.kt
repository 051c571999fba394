package databinding

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.booking.SubscriptionViewModel2
import com.tortafen.naviking.telemetrics.R

/**
 * The legacy subscription screen (activity_subscription): its plan page, the two plans' backgrounds
 * and check marks, and the verify, subscribe and login buttons. The layout binds no expressions.
 */
class ActivitySubscriptionBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    val webView: WebView? = root.findViewById(R.id.webView)
    val verifyButton: Button = root.findViewById(R.id.verifyButton)
    val monthlyPlanBg: ImageView? = root.findViewById(R.id.monthlyPlanBg)
    val annualPlanBg: ImageView? = root.findViewById(R.id.annualPlanBg)
    val monthlyPlanCheck: ImageView? = root.findViewById(R.id.monthlyPlanCheck)
    val annualPlanCheck: ImageView? = root.findViewById(R.id.annualPlanCheck)
    val subscribeButton: Button? = root.findViewById(R.id.subscribeButton)
    val loginButton: Button? = root.findViewById(R.id.loginButton)

    init {
        root.tag = null
        setRootTag(root)
    }

    fun setViewModel(viewModel: SubscriptionViewModel2?) {}

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
}
