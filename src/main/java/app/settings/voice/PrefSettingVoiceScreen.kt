/*
 * Draws the voice-settings screen: a full-width column holding the list of TTS voices grouped by
 * language, plus at most one dialog picked from the UI state's dialog status. The list reports
 * clicks as a TtsModelId through onModelClick. Dialog buttons call methods on the shared
 * VoiceSettingsListener, and the pick-up dialogs hand their TtsVoiceModel back on confirm. The
 * isSupportNewTtsVersion callback chooses between two pick-up dialog variants. No dialog here runs
 * a callback on a dismiss request, so these dialogs report back to the caller only through their
 * buttons.
 */
package app.settings.voice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.LoadingDialog
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel
import ui.compose.component.confirmDismissAlertDialog
import ui.compose.component.titledAlertDialog

/**
 * Titled two-button dialog that passes its login and cancel clicks straight to the caller.
 */
@Composable
fun MemberNotYetLoginDialog(onDismissClick: () -> Unit, onConfirmClick: () -> Unit) {
    titledAlertDialog(
        title = "請先登入會員!",
        contain = "一鍵啟用【安心亞全系列語音包】，讓您的導航體驗加倍有趣，安心又順心！ \n\n(使用期限至 2027/6/30止)",
        confirmButtonText = "登入/註冊",
        onConfirmButtonClick = { onConfirmClick() },
        dismissButtonText = "取消",
        onDismissButtonClick = { onDismissClick() },
        onDismissRequest = { }
    )
}

/**
 * Titled dialog with a single confirm button, so the only way it reports back is onClick.
 */
@Composable
fun PickUpFailedDialog(onClick: () -> Unit) {
    titledAlertDialog(
        title = "目前暫時無法設定",
        contain = "請稍後再試",
        confirmButtonText = "好的",
        onConfirmButtonClick = { onClick() },
        onDismissRequest = { }
    )
}

/**
 * Maps each dialog status to at most one dialog; Hidden composes nothing.
 */
@Composable
fun PrefSettingVoiceDialogGroup(
    status: LanguageSettingDialogStatus,
    isSupportNewTtsVersion: () -> Boolean,
    dialogEvent: VoiceSettingsListener,
) {
    when (status) {
        is LanguageSettingDialogStatus.PrivilegePickUpDialog -> {
            // The callback is checked every time this branch recomposes. Both variants are wired
            // the same way: dismiss calls onStart, and confirm passes the status's model to
            // onPreview.
            if (isSupportNewTtsVersion()) {
                PrivilegePickUpDialog(
                    status.privilegeTtsModel,
                    onDismissClick = { dialogEvent.onStart() },
                    onConfirmClick = {
                        dialogEvent.onPreview(it)
                    }
                )
            } else {
                LegacyPrivilegePickUpDialog(
                    status.privilegeTtsModel,
                    onDismissClick = { dialogEvent.onStart() },
                    onConfirmClick = {
                        dialogEvent.onPreview(it)
                    }
                )
            }
        }
        is LanguageSettingDialogStatus.MemberNotYetLoginDialog -> {
            // Cancel calls onStop, while login/register passes the status's privilegeTtsModel to
            // onVoiceChanged.
            MemberNotYetLoginDialog(
                onDismissClick = { dialogEvent.onStop() },
                onConfirmClick = { dialogEvent.onVoiceChanged(status.privilegeTtsModel) }
            )
        }
        // The Dismissed status shows the failure dialog, whose single button calls onPlay.
        LanguageSettingDialogStatus.Dismissed -> PickUpFailedDialog {
            dialogEvent.onPlay()
        }
        LanguageSettingDialogStatus.Closed -> {
            LoadingDialog()
        }
        LanguageSettingDialogStatus.Hidden -> {
            // no dialog to show
        }
    }
}

/**
 * Stateless screen: all data comes from uiState, and every user action is forwarded through the
 * two callbacks and the listener.
 */
@Composable
fun PrefSettingVoiceScreen(
    uiState: LanguageUiState,
    onModelClick: (TtsModelId) -> Unit,
    isSupportNewTtsVersion: () -> Boolean,
    dialogEvent: VoiceSettingsListener
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp)
    ) {

        // Gets the three language lists and the selected id unchanged from uiState.
        TtsListGroup(
            modifier = Modifier.fillMaxWidth().padding(0.dp),
            mandarinTtsList = uiState.mandarin,
            taiwaneseTtsList = uiState.taiwanese,
            englishTtsList = uiState.english,
            selectedTtsModelId = uiState.selectedTtsModelId,
            onModelClick = onModelClick
        )
    }

    // Composed after the Column and outside it, so the dialog does not take part in the column's
    // layout.
    PrefSettingVoiceDialogGroup(
        status = uiState.languageSettingDialogStatus,
        isSupportNewTtsVersion,
        dialogEvent
    )
}

/**
 * Untitled confirm/dismiss dialog; confirm returns the same model it was given, so the listener
 * knows which voice to preview.
 */
@Composable
fun PrivilegePickUpDialog(
    model: TtsVoiceModel,
    onDismissClick: () -> Unit,
    onConfirmClick: (TtsVoiceModel) -> Unit
) {
    confirmDismissAlertDialog(
        contain = "一鍵啟用【安心亞全系列語音包】，讓您的導航體驗加倍有趣，安心又順心！ \n\n(使用期限至 2027/6/30止)",
        dismissButtonText = "稍後再說",
        onDismissButtonClick = { onDismissClick() },
        confirmButtonText = "立即啟用",
        onConfirmButtonClick = { onConfirmClick(model) },
        onDismissRequest = { }
    )
}


/**
 * Same wiring as PrivilegePickUpDialog, with different body text and a different dismiss label.
 */
@Composable
fun LegacyPrivilegePickUpDialog(
    model: TtsVoiceModel,
    onDismissClick: () -> Unit,
    onConfirmClick: (TtsVoiceModel) -> Unit
) {
    confirmDismissAlertDialog(
        contain = "歡迎使用安心亞語音包！讓行車秘書安心亞陪伴你每段旅程，導航安心更順心！(使用期限至 2027/6/30止)",
        dismissButtonText = "取消",
        onDismissButtonClick = { onDismissClick() },
        confirmButtonText = "立即啟用",
        onConfirmButtonClick = { onConfirmClick(model) },
        onDismissRequest = {  }
    )
}
