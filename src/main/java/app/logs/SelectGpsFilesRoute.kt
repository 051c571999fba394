/*
 * Connects the log file view model to the selection screen by observing logState with lifecycle
 * awareness, forwarding checkbox toggles, and sending email with the given address, subject and
 * app info.
 */
package app.logs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun SelectGpsFilesRoute(
    viewModel: LogFileViewModel,
    emailAddress: String,
    subject: String,
    appInfo: String
) {
    val uiState by viewModel.logState.collectAsStateWithLifecycle()

    SelectGpsFilesScreen(
        files = uiState.files,
        onFileCheckedChange = viewModel::toggleLogSelection,
        onSendEmail = {
            viewModel.sendEmail(
                emailAddress,
                subject,
                appInfo
            )
        }
    )
}
