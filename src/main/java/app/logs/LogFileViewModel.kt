/*
 * Holds the state of a selectable list of log files and sends one-off events to the screen.
 * Loading starts once, in init, and replaces the file list when it completes. Selection is toggled
 * by position in that list. sendEmail reads the checked files at the moment it runs, turns them
 * into content URIs and emits them with the email details.
 */
package app.logs

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LogFileViewModel(
    private val context: Context,
    private val logFileRepository: ContextItemLoader
) : ViewModel() {

    private val mutableLogState = MutableStateFlow(SelectGpsFilesUiState())
    val logState = mutableLogState.asStateFlow()

    /**
     * With no replay, an event emitted while nothing is collecting is not delivered later.
     */
    private val eventFlow = MutableSharedFlow<UiEvent>()
    val events = eventFlow.asSharedFlow()

    init {
        loadLogFiles()
    }

    /**
     * The authority is the package name plus ".fileprovider", so it must match a FileProvider
     * declared for the app; getUriForFile throws if a path is outside that provider's configured
     * paths.
     */
    private fun collectFileUris(): ArrayList<Uri> {
        val authority = context.packageName
        val uris = arrayListOf<Uri>()

        // Only checked items are included, in list order; if none are checked, the list is empty.
        val checkedFiles = mutableLogState.value.files.filter { it.checked }
        checkedFiles.forEach { item ->
            val file = File(item.filePath)
            val fileUri: Uri = FileProvider.getUriForFile(
                context,
                "$authority.fileprovider",
                file
            )
            uris.add(fileUri)
        }

        return uris
    }

    private fun loadLogFiles() {
        viewModelScope.launch {
            val result = logFileRepository.loadItems(context)
            mutableLogState.update {
                // The loaded items replace the whole file list, and isLoading is cleared in the
                // same update.
                it.copy(files = result, isLoading = false)
            }
        }
    }

    /**
     * The index must be within the current files list, or this throws IndexOutOfBoundsException.
     */
    fun toggleLogSelection(index: Int) {
        mutableLogState.update {
            // A fresh copy is made because update may rerun this lambda; for example, if item 2
            // has checked=false, it becomes checked=true.
            val logs = it.files.toMutableList()
            logs[index] = logs[index].copy(checked = !logs[index].checked)
            it.copy(files = logs)
        }
    }

    fun requestExport() {
        viewModelScope.launch {
            eventFlow.emit(UiEvent.FinishActivity)
        }
    }

    fun sendEmail(
        emailAddress: String,
        subject: String,
        appInfo: String
    ) {
        viewModelScope.launch {
            eventFlow.emit(
                UiEvent.SendEmail(
                    emailAddress = emailAddress,
                    subject = subject,
                    appInfo = appInfo,
                    uris = collectFileUris()
                )
            )
        }
    }
}
