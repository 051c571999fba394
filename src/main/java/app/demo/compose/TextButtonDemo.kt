/*
 * Holds a full-width text button composable, plus a helper that reads an Android system property
 * by running getprop and passing the trimmed output to a callback.
 */
package app.demo.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.io.BufferedReader
import java.io.InputStreamReader

@Composable
private fun TextButtonContent(text: String, onClick: () -> Unit) {
    Button(
        onClick = remember(onClick) { { onClick() } },
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(text)
    }
}

@Composable
fun showTextButton(text: String, onClick: () -> Unit) {
    TextButtonContent(text, onClick)
}

fun readSystemProperty(s: String, l: (String) -> Unit) {
    readSystemPropertyInto(s, l)
}

private fun readSystemPropertyInto(s: String, l: (String) -> Unit) {
    val p = Runtime.getRuntime().exec("getprop $s")
    // readText blocks the calling thread until getprop closes its output, and the callback runs
    // before the process is destroyed.
    BufferedReader(InputStreamReader(p.inputStream)).use {
        l.invoke(it.readText().trim())
    }
    p.destroy()

}
