/*
 * Resolves a Uri's display name, byte size and MIME type. For file Uris it uses DocumentFile, and
 * for other schemes it queries the ContentResolver for OpenableColumns and calls getType. Callers
 * see null when a non-file query gives no cursor or no rows, and an IllegalStateException when
 * reading the cursor fails.
 */
package no.fenrivex.android.ui.util.file

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

import androidx.documentfile.provider.DocumentFile

fun getFileMetaData(context: Context, uri: Uri): FileMetaData? {
    val fileMetaData = FileMetaData()

    when (uri.scheme) {
        "file" -> {
            val file = uri.path?.let { DocumentFile.fromFile(File(it)) }

            fileMetaData.displayName = file?.name
            // For file Uris a missing file or path gives size 0, where the content branch uses -1
            // for an unknown size.
            fileMetaData.size = file?.length() ?: 0
            fileMetaData.mimeType = file?.type
        }
        else -> {
            context.contentResolver.query(uri, null, null, null, null)
                .let { cursor ->
                    fileMetaData.mimeType = context.contentResolver.getType(uri)
                    cursor?.use {
                        try {
                            if (cursor.moveToFirst()) {
                                val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                                // Returns a new object built from the first row, and copies over
                                // only the MIME type from the outer object.
                                return FileMetaData().apply {
                                    displayName = if (displayNameIndex < 0 || cursor.isNull(displayNameIndex))
                                        null else cursor.getString(displayNameIndex)

                                    // A missing or null SIZE column gives -1, which uploadFile
                                    // turns into an unknown content length.
                                    size = if (sizeIndex < 0 || cursor.isNull(sizeIndex))
                                        -1 else cursor.getLong(sizeIndex)

                                    this.mimeType = fileMetaData.mimeType
                                }
                            }
                        } catch (exception: Exception) {
                            // Wrapping the error means callers catch IllegalStateException.
                            // onActivityResult handles it through its generic Exception catch.
                            throw IllegalStateException(exception)
                        }
                    }
                    // No cursor or no rows
                    return null
                }
        }
    }

    // Only the "file" branch reaches this line, because the other branch always returns inside its
    // block.
    return fileMetaData
}
