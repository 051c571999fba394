package com.tortafen.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.android.billingclient.api.BillingFlowParams
import com.tortafen.core.billing.gpbl.BillingClientLifecycle
import helper.MessageHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData observer; equality follows the wrapped function.
private class FunctionObserver<T>(
    private val function: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Two observers are equal when they wrap the same function, so a new wrapper around that
     * function matches one already registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                this.functionDelegate == other.functionDelegate
    }

    /**
     * Hashes the wrapped function so hashCode agrees with equals.
     */
    override fun hashCode(): Int =
        this.functionDelegate.hashCode()

    override val functionDelegate: Function<*> = function
}
private class RefreshSubscriptionsAction(
    private val receiver: UISubscriptionActivity,
    private val parameters: String
) : Function0<Unit> {

    override fun invoke() {
        // Reads the subscriptions LiveData value at each invoke, not at construction, and casts it
        // to a non-null list.
        receiver.mViewModel.refreshSubscriptions(parameters, receiver.mBillingViewModel.subscriptions().value as List<SubscriptionBean>, receiver.mBillingViewModel.purchases())
    }
}
private class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    /**
     * The store is read on each invoke rather than captured when this provider is built.
     */
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
private class ActivityCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {

    /**
     * The default extras are used only when no producer was given.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: activity.defaultViewModelCreationExtras
}
private class ComponentViewModelStoreProvider(
    private val component: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore =
        component.viewModelStore
}
private class ComponentCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val component: ComponentActivity
) : Function0<CreationExtras> {

    /**
     * The default extras are used only when no producer was given.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: component.defaultViewModelCreationExtras
}
private class SubscribeUiStringEmitter(
    private val receiver: UISubscriptionActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        MessageHelper.showMessage(receiver, value)
    }
}
private class BillingFlowEmitter(
    private val receiver: UISubscriptionActivity
) : FlowCollector<BillingFlowParams> {

    override suspend fun emit(value: BillingFlowParams) {
        // When mBillingLifecycle is null, no billing flow is launched and onBillingFlowResult
        // receives null.
        receiver.mBillingViewModel.onBillingFlowResult(receiver.mBillingLifecycle?.launchBillingFlow(receiver, value))
    }
}
private class StatusMessageEmitter(
    private val receiver: UISubscriptionActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        MessageHelper.showMessage(receiver, value)
    }
}
private class SubscriptionListEmitter(
    private val receiver: UISubscriptionActivity
) : FlowCollector<List<SubscriptionBean>> {

    override suspend fun emit(value: List<SubscriptionBean>) {
        // Each emitted list replaces the subscriptions held by mViewModel.
        receiver.mViewModel.updateSubscriptions(value)
    }
}
