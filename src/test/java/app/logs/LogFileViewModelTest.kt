package app.logs

import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** SET-09: the log-file picker lists the files, toggles a check per row, and e-mails only the checked ones. */
@RunWith(RobolectricTestRunner::class)
class LogFileViewModelTest {
    @Test
    fun sendEmailAttachesOnlyTheCheckedFiles() {
        val app = RuntimeEnvironment.getApplication()
        val dir = app.getExternalFilesDir(null)!!
        val first = File(dir, "first.log").apply { writeText("a") }
        val second = File(dir, "second.log").apply { writeText("b") }
        val loader = object : ContextItemLoader {
            override fun loadItems(context: Context) =
                listOf(LogFileItem(first.name, first.path, true), LogFileItem(second.name, second.path, false))
        }
        val viewModel = LogFileViewModel(app, loader)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.logState.value.isLoading)

        viewModel.toggleLogSelection(0)
        viewModel.toggleLogSelection(1)
        assertEquals(listOf(false, true), viewModel.logState.value.files.map { it.checked })

        var event: UiEvent? = null
        CoroutineScope(Dispatchers.Main).launch { event = viewModel.events.first() }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.sendEmail("support@example.com", "subject", "info")
        shadowOf(Looper.getMainLooper()).idle()

        val send = event as UiEvent.SendEmail
        assertEquals("subject", send.subject)
        assertEquals(1, send.uris.size)
        assertTrue(send.uris[0].toString().endsWith("second.log"))
    }
}
