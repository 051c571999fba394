/*
 * Static helpers for building a document URI for a file on its storage volume and for turning part
 * of a text into a clickable link. Both work only on the objects passed in; the class holds no
 * state.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import java.io.File

@Suppress("deprecation")
abstract class StorageUris {

    companion object {

        fun getDocumentTreeUri(file: File, context: Context): Uri? = buildStorageUri(file, context)

        fun linkify(text: SpannableString, anchorText: String, url: String, listener: (Intent) -> Unit) =
            addLinkSpan(text, anchorText, url, listener)

        /**
         * Returns null below Android Q, or when no volume or tree intent is found. The tree
         * intent's initial URI is rewritten from a root path to a document path, then "%3A" (an
         * encoded colon) and the file name are appended. For example, ".../root/primary" with file
         * "maps" becomes ".../document/primary%3Amaps". Only the file's name is appended, not its
         * path inside the volume.
         */
        private fun buildStorageUri(file: File, context: Context): Uri? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return null
            }
            val volume = (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).getStorageVolume(file)
            volume ?: return null
            val intent = volume.createOpenDocumentTreeIntent()
            intent ?: return null
            val parsedUri = intent.getParcelableExtra<Uri>(DocumentsContract.EXTRA_INITIAL_URI).toString()
            val formattedUri = parsedUri.replace("/root/", "/document/")
            return Uri.parse(formattedUri + "%3A" + file.name)
        }

        private fun addLinkSpan(text: SpannableString, anchorText: String, url: String, listener: (Intent) -> Unit) {
            // The span covers the first occurrence of anchorText.
            val start = text.indexOf(anchorText)
            val end = start + anchorText.length
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The intent is handed to the listener rather than started here, so the caller
                    // chooses how to launch it.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    listener(intent)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

}
