package app.logs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The log files with a check box each, and the button that sends the checked ones by e-mail. Light
 * text, as the other screens on layout_compose's black ground draw.
 */
@Composable
internal fun SelectGpsFilesScreen(
    files: List<LogFileItem>,
    onFileCheckedChange: (Int) -> Unit,
    onSendEmail: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.weight(1f)) {
            itemsIndexed(files) { index, item ->
                Row(
                    Modifier.fillMaxWidth().clickable { onFileCheckedChange(index) }.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(item.checked, { onFileCheckedChange(index) }, colors = CheckboxDefaults.colors(uncheckedColor = Color.LightGray))
                    Text(item.fileName, color = Color.White)
                }
            }
        }
        Button(onClick = onSendEmail, modifier = Modifier.fillMaxWidth().padding(16.dp), content = ComposableSingletons.button)
    }
}
