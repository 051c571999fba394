/*
 * Semantics block that stores provider under DesignInfoDataKey on the receiver, so anything
 * reading that key from the node's semantics gets this provider.
 */
package app.group.list

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoDataKey
import androidx.constraintlayout.compose.DesignInfoProvider

/**
 * 语义块：把 provider 写入语义接收者。
 *
 * @param provider 写入语义的对象
 */
class SemanticsApplier(
    private val provider: DesignInfoProvider
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(input: SemanticsPropertyReceiver) {
        input[DesignInfoDataKey] = provider
    }
}
