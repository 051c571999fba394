/*
 * One-shot UI actions: send an email with attached file URIs, or finish the activity.
 */
package app.logs

import android.net.Uri

sealed class UiEvent {
    data class SendEmail(
        val emailAddress: String,
        val subject: String,
        val appInfo: String,
        val uris: ArrayList<Uri>
    ) : UiEvent()

    data object FinishActivity : UiEvent()
}
