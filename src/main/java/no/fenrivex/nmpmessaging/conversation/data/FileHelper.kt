/*
 * Small helpers for reading attachment files through a ContentResolver and handing a downloaded
 * file to another app. The name, size and existence checks each open the URI on their own and
 * return a fallback of null, 0 or false instead of throwing. getFileName and getFileSize also
 * report the exception. openFile is the one path that leaves the app, and DownloadHelper calls it
 * with a finished download's local URI.
 */
package no.fenrivex.nmpmessaging.conversation.data

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.provider.OpenableColumns
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import java.io.File

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nmpmessaging.R

object FileHelper {

    /**
     * DownloadHelper treats a finished download whose resolved type equals this value as unusable.
     */
    const val UNKNOWN_MIME_TYPE = "application/octet-stream"

    fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        return try {
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    // A null cursor yields null, and an empty cursor falls back to the last path
                    // segment. A row with a null display name yields null with no fallback, and a
                    // missing column throws and ends in the catch below.
                    var result = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            if (!cursor.isNull(index)) cursor.getString(index) else null
                        } else {
                            uri.path?.let { File(it).name }
                        }
                    }
                    result
                }
                else -> {
                    // Non-content URIs take the last path segment, so a path of /x/y/report.pdf
                    // gives report.pdf.
                    uri.path?.let { File(it).name }
                }
            }
        } catch (exception: Exception) {
            AssertUtils.send(exception)
            null
        }
    }

    fun getFileSize(contentResolver: ContentResolver, uri: Uri): Long {
        // The result stays 0 when the descriptor cannot be opened. An open descriptor may still
        // report AssetFileDescriptor.UNKNOWN_LENGTH (-1) when the provider does not know the
        // length.
        var result: Long = 0
        val assetFileDescriptor: AssetFileDescriptor? = try {
            contentResolver.openAssetFileDescriptor(uri, "r")
        } catch (exception: Exception) {
            AssertUtils.send(exception)
            null
        }

        if (assetFileDescriptor != null) {
            result = assetFileDescriptor.length
        }
        assetFileDescriptor?.close()

        return result
    }

    fun openFile(context: Context, uriString: String?) {
        if (uriString != null) {
            var uri = Uri.parse(uriString)
            // Raw file URIs are rewritten as content URIs under the app's FileProvider authority,
            // and the read grant below lets the receiving app open them.
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                val authority = AttachmentFileProvider.getFileProviderAuthority(context)
                uri = FileProvider.getUriForFile(context, authority, uri.toFile())
            }

            val intentOpenFile = Intent(Intent.ACTION_VIEW, uri)
                .apply { flags = Intent.FLAG_GRANT_READ_URI_PERMISSION }

            // With no matching viewer, the user sees a toast and the failure is reported with the
            // original URI string.
            if (intentOpenFile.resolveActivity(context.packageManager) != null) {
                context.startActivity(intentOpenFile)
            } else {
                Toast.makeText(context, context.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show()
                AssertUtils.sendCriticalException(Exception("Failed to open downloaded file, no app to handle $uriString"))
            }
        } else {
            // A null URI is only reported, and the user sees no message.
            AssertUtils.sendCriticalException(Exception("Failed to open downloaded file, uriString was null"))
        }
    }

    fun isExist(contentResolver: ContentResolver, uri: Uri): Boolean {
        // Any exception, including a missing file, counts as not existing and, unlike in
        // getFileSize, is not reported.
        val assetFileDescriptor: AssetFileDescriptor? = try {
            contentResolver.openAssetFileDescriptor(uri, "r")
        } catch (exception: Exception) {
            null
        }

        val result = assetFileDescriptor != null
        assetFileDescriptor?.close()

        return result
    }
}
