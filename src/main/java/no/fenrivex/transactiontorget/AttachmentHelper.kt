/*
 * Answers questions about an attachment URI and about which file types are allowed. Content URIs
 * are resolved through the ContentResolver, and other URIs are resolved from the URI string or its
 * path. Name and size lookups log failures and return null or 0 rather than throwing. Allowed
 * types come from filtering a fixed list of MIME types against a regex supplied by the caller.
 */
package no.fenrivex.transactiontorget

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.oblera.nmp.android.log.NmpLog
import java.io.File
import java.io.IOException

object AttachmentHelper {
    fun getMimeType(
        context: Context,
        uri: Uri,
    ): String? {
        // Content URIs get their type from the provider, while any other scheme falls back to a
        // guess from the file extension in the URI text.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val contentResolver = context.contentResolver
            contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase(),
            )
        }
    }

    fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        return try {
            if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
                // Non-content URIs, such as file paths, use the last path segment.
                return uri.path?.let { File(it).name }
            }

            val cursor: Cursor = contentResolver.query(uri, null, null, null, null) ?: return null
            val fileName = cursor.use { cursor ->
                if (cursor.moveToFirst()) {
                    // This throws IllegalArgumentException when the provider has no display name
                    // column, and the catch below turns that into null.
                    val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                    if (!cursor.isNull(columnIndex)) {
                        cursor.getString(columnIndex)
                    } else {
                        null
                    }
                } else {
                    // A cursor with no rows falls back to the last segment of the path.
                    uri.path?.let { File(it).name }
                }
            }
            fileName
        } catch (e: IllegalArgumentException) {
            NmpLog.e(AttachmentHelper::class, e)
            null
        } catch (e: IOException) {
            NmpLog.e(AttachmentHelper::class, e)
            null
        } catch (e: Exception) {
            NmpLog.e(AttachmentHelper::class, e)
            null
        }
    }

    fun getSupportedContentTypes(regexPattern: String): Array<String> {
        val allowedRegex = regexPattern.toRegex()
        return getAllContentTypes().filter { type ->
            allowedRegex.matches(type)
        }.toTypedArray()
    }

    fun getFileSize(contentResolver: ContentResolver, uri: Uri): Long {
        var cursor: Cursor? = null
        // The size stays 0 when there is no cursor, no row, no SIZE column or an error.
        var size = 0L
        try {
            cursor = contentResolver.query(uri, null, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                if (sizeIndex != -1) {
                    size = cursor.getLong(sizeIndex)
                }
            }
        } catch (e: Exception) {
            NmpLog.e(AttachmentHelper::class, e)
        } finally {
            cursor?.close()
        }
        return size
    }

    private fun getAllContentTypes(): Array<String> {
        return arrayOf(
            "application/pdf",
            "text/plain",
            "text/*",
            "video/*",
            "application/rtf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "image/*",
        )
    }
}
