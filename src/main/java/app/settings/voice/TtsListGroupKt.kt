/*
 * Renders TTS voice choices for three language groups in one scrolling list, in a fixed order:
 * Mandarin, Taiwanese, then English. TtsListGroup hosts a LazyColumn and hands its scope to
 * buildTtsLists, which emits one leading item per group followed by one row per TtsUiItem. Each
 * row is marked selected by comparing its ttsModelId with selectedTtsModelId. A click only reports
 * the row's id through onModelClick and holds no state, so the caller must pass a new
 * selectedTtsModelId to move the highlight.
 */
package app.settings.voice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tortafen.model.tts.TtsModelId

@Composable
fun TtsListGroup(
    modifier: Modifier,
    mandarinTtsList: List<TtsUiItem>,
    taiwaneseTtsList: List<TtsUiItem>,
    englishTtsList: List<TtsUiItem>,
    selectedTtsModelId: TtsModelId?,
    onModelClick: (TtsModelId) -> Unit
) {

    Column {
        // The caller's modifier sizes the LazyColumn, not the outer Column.
        LazyColumn(modifier = modifier) {
            buildTtsLists(
                mandarinTtsList = mandarinTtsList,
                taiwaneseTtsList = taiwaneseTtsList,
                englishTtsList = englishTtsList,
                selectedTtsModelId = selectedTtsModelId,
                onModelClick = onModelClick
            )
        }
    }
}

private fun LazyListScope.buildTtsLists(
    mandarinTtsList: List<TtsUiItem>,
    taiwaneseTtsList: List<TtsUiItem>,
    englishTtsList: List<TtsUiItem>,
    selectedTtsModelId: TtsModelId?,
    onModelClick: (TtsModelId) -> Unit,
) {
    // Each group's leading item is emitted even when that group's list is empty.
    item {
        TtsListGroupComposables.mandarin(this)
    }
    // No key is passed, so Compose tracks rows by their position in the list.
    items(mandarinTtsList.size) { index ->
        mandarinTtsList[index].apply {
            // A null selection yields false, so every row is unselected; otherwise exactly the
            // rows whose id equals it are selected.
            val isSelected: Boolean = selectedTtsModelId?.let {
                ttsModelId == it
            } ?: false
            // Inside apply, displayName, subTitle and the other fields are read from the current
            // TtsUiItem, and shouldShowHintLabel drives showCustomIcon.
            VoiceLanguageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                name = displayName,
                description = subTitle,
                iconRes = avatarImageResId,
                selected = isSelected,
                showDescription = useSubtitle,
                showCustomIcon = shouldShowHintLabel,
                onClick = {
                    onModelClick(ttsModelId)
                }
            )
        }
    }
    item {
        TtsListGroupComposables.taiwanese(this)
    }
    // Taiwanese rows use the same selection and click logic as the Mandarin rows.
    items(taiwaneseTtsList.size) { index ->
        taiwaneseTtsList[index].apply {
            val isSelected: Boolean = selectedTtsModelId?.let {
                ttsModelId == it
            } ?: false
            VoiceLanguageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                name = displayName,
                description = subTitle,
                iconRes = avatarImageResId,
                selected = isSelected,
                showDescription = useSubtitle,
                showCustomIcon = shouldShowHintLabel,
                onClick = {
                    onModelClick(ttsModelId)
                }
            )
        }
    }
    item {
        TtsListGroupComposables.english(this)
    }
    // English rows repeat the same logic, so a change to row behaviour must be made in all three
    // blocks.
    items(englishTtsList.size) { index ->
        englishTtsList[index].apply {
            val isSelected: Boolean = selectedTtsModelId?.let {
                ttsModelId == it
            } ?: false
            VoiceLanguageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp),
                name = displayName,
                description = subTitle,
                iconRes = avatarImageResId,
                selected = isSelected,
                showDescription = useSubtitle,
                showCustomIcon = shouldShowHintLabel,
                onClick = {
                    onModelClick(ttsModelId)
                }
            )
        }
    }
}
