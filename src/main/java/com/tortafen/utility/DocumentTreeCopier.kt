/*
 * Recursively copies a Storage Access Framework document tree into the app's first external files
 * directory. copyDocumentsToExternal starts the walk with createDir set, so the top folder is
 * recreated by name under the target. Recursive calls pass false because the parent loop has
 * already made each child directory. Files are streamed through the content resolver, and open or
 * I/O errors on a file are printed and skipped while the rest of the copy continues.
 */
package com.tortafen.utility

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object DocumentTreeCopier {

    private fun copyDocumentTree(
        documentTree: DocumentFile,
        context: Context,
        toFile: File,
        createDir: Boolean = false
    ) {
        var newTo = toFile

        if (documentTree.isDirectory && createDir) {
            newTo = resolveChildFile(documentTree, toFile)
            newTo.mkdir()
        }

        for (child in documentTree.listFiles()) {
            val childTo = resolveChildFile(child, newTo)

            when {
                child.isDirectory -> {
                    childTo.mkdir()
                    copyDocumentTree(child, context, childTo)
                }
                child.isFile -> try {
                    context.contentResolver.openInputStream(child.uri)?.let {
                        writeStreamToFile(it, childTo)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun resolveChildFile(document: DocumentFile, directory: File): File {
        return File(directory, document.name)
    }

    private fun writeStreamToFile(stream: InputStream, file: File) {
        stream.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Returns true whenever no exception escapes, so failures on single files are not reported;
     * only the first entry of getExternalFilesDirs is used.
     */
    fun copyDocumentsToExternal(context: Application, documentsTree: DocumentFile): Boolean {
        ContextCompat.getExternalFilesDirs(context, null)?.let { dirs ->
            dirs.first().let { directory ->
                copyDocumentTree(documentsTree, context, directory, true)
            }
        }
        return true
    }
}
