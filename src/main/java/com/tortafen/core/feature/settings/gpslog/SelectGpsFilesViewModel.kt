/*
 * Loads GPS log files into observable UI state, lets the user tick them, and shares the ticked
 * ones by email. Loading starts in init. toggleFileSelection replaces the list held in state.
 * sendEmail converts the checked entries to content URIs and emits them with the given text as a
 * one-shot event, and emitDismiss emits the closing event the same way.
 */
package com.tortafen.core.feature.settings.gpslog

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.logs.ContextItemLoader as LogFileRepository
import app.logs.SelectGpsFilesUiState
import app.logs.UiEvent as SelectGpsFilesEvent
import java.io.File

class SelectGpsFilesViewModel(
    private val context: Context,
    private val logFileRepository: LogFileRepository,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(SelectGpsFilesUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * With no replay or buffer, emit waits for collectors, and an event sent while none are
     * collecting is lost.
     */
    private val mutableEvents = MutableSharedFlow<SelectGpsFilesEvent>()
    val events = mutableEvents.asSharedFlow()

    init {
        loadLogFiles()
    }

    private fun loadLogFiles() {
        viewModelScope.launch {
            val files = logFileRepository.loadItems(context)

            mutableUiState.update {
                val newFileStatusList = files
                it.copy(
                    files = newFileStatusList,
                    isLoading = false
                )
            }
        }
    }

    fun emitDismiss() {
        viewModelScope.launch {
            mutableEvents.emit(SelectGpsFilesEvent.FinishActivity)
        }
    }

    fun sendEmail(emailAddress: String, subject: String, appInfo: String) {
        viewModelScope.launch {
            mutableEvents.emit(
                SelectGpsFilesEvent.SendEmail(
                    emailAddress,
                    subject,
                    appInfo,
                    buildSelectedFileUris()
                )
            )
        }
    }

    /**
     * The index must lie within files, or the list assignment throws. The list is copied so the
     * new state holds a distinct list; for example, a false checked flag at index 2 becomes true.
     */
    fun toggleFileSelection(index: Int) {
        mutableUiState.update {
            val newFileStatusList = it.files.toMutableList().apply {
                val fileStatus = this[index]
                this[index] = fileStatus.copy(checked = !fileStatus.checked)
            }
            it.copy(files = newFileStatusList)
        }
    }

    private fun buildSelectedFileUris(): ArrayList<Uri> {
        // This must match the provider authority declared in the manifest; for example, package
        // com.example gives com.example.fileprovider. A file outside the provider's configured
        // paths makes getUriForFile throw.
        val authority = "${context.packageName}.fileprovider"
        return mutableUiState.value.files.filter { it.checked }.let { fileStatusList ->
            fileStatusList.mapTo(ArrayList()) {
                FileProvider.getUriForFile(context, authority, File(it.filePath))
            }
        }
    }
}
