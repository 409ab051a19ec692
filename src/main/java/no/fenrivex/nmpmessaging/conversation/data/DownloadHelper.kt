/*
 * Starts attachment downloads through the system DownloadManager and looks up finished ones.
 * downloadFile first asks isFileDownloadedOrInProgress whether a matching download is pending,
 * running or done. If one is, it enqueues nothing and returns -1; otherwise it returns the id of
 * the new request. That check also opens an already finished file through FileHelper, so a repeat
 * request opens the file rather than fetching it again. getDownloadedFileUri later maps a returned
 * id to the finished file's local URI, and getType resolves MIME types, turning file URIs into
 * FileProvider content URIs first.
 */
package no.fenrivex.nmpmessaging.conversation.data

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

object DownloadHelper {

    fun downloadFile(url: String, context: Context, attachment: MessageItemAttachment): Long {
        // The extension is appended later with no separator added here, so any dot has to come
        // from MimeTypeHelper.
        val objectId = "${context.getString(R.string.attachment)}-${attachment.objectId}"
        try {
            val extension = MimeTypeHelper.getExtensionByMimeType(attachment.contentType)
            val uri = Uri.parse(url)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // -1 tells the caller nothing was enqueued, either because a matching download is
            // still under way or because the finished file has just been opened.
            if (isFileDownloadedOrInProgress(context, downloadManager, uri)) return -1

            val fileName = "$objectId${extension}"
            // The file goes to a "messaging" folder in the app's external files directory, which
            // is removed when the app is uninstalled. The notification stays after completion, and
            // roaming is allowed.
            return downloadManager.enqueue(
                DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setTitle(fileName)
                    .setAllowedOverRoaming(true)
                    .setDestinationInExternalFilesDir(context, "messaging", fileName)

            )
        } catch (exception: Exception) {
            // Any failure in the service lookup, the duplicate check or the enqueue is rethrown
            // wrapped in IllegalStateException, so callers see one exception type.
            throw IllegalStateException(exception)
        }
    }

    private fun isFileDownloadedOrInProgress(context: Context, downloadManager: DownloadManager, uri: Uri): Boolean {
        // Rows are collected here first and matched only after use has closed the cursor.
        val items = mutableListOf<Triple<String, Int, String?>>()
        // The status constants are bit flags, so or-ing them selects rows in any of the three
        // states, and failed or paused downloads are never returned.
        downloadManager.query(
            DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_SUCCESSFUL
            )
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val columnId = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
                    val itemId = if (cursor.isNull(columnId)) null else cursor.getLong(columnId)

                    val columnUri = cursor.getColumnIndex(DownloadManager.COLUMN_URI)
                    val itemUri = if (cursor.isNull(columnUri)) null else cursor.getString(columnUri)

                    val columnStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val itemStatus = if (cursor.isNull(columnStatus)) null else cursor.getInt(columnStatus)

                    val columnLocalUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    val itemLocalUri = if (cursor.isNull(columnLocalUri)) null else cursor.getString(columnLocalUri)

                    // Rows missing an id, URI or status are dropped. A successful row is kept only
                    // if its local file's type is not the generic octet-stream, so such a file
                    // counts as not downloaded and is fetched again. A null type still keeps the
                    // row.
                    if (itemId != null && itemUri != null && itemStatus != null) {
                        if (itemStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            val type = getType(context, itemLocalUri)
                            if (type != FileHelper.UNKNOWN_MIME_TYPE) items += Triple(itemUri, itemStatus, itemLocalUri)
                        } else {
                            items += Triple(itemUri, itemStatus, itemLocalUri)
                        }
                    }
                } while (cursor.moveToNext())
            }
        }

        items.forEach { (itemUriStr, itemStatus, itemLocalUri) ->
            val itemUri = Uri.parse(itemUriStr)
            // Only scheme, authority and path are compared, so a URL that differs from the request
            // only in its query string or fragment still counts as the same attachment.
            val isAttachment = itemUri.scheme == uri.scheme &&
                itemUri.authority == uri.authority &&
                itemUri.path == uri.path

            if (!isAttachment) return@forEach

            // The first matching row in cursor order decides. Pending or running blocks a
            // duplicate, and successful opens the stored file as a side effect before returning
            // true.
            when (itemStatus) {
                DownloadManager.STATUS_PENDING,
                DownloadManager.STATUS_RUNNING -> return true

                DownloadManager.STATUS_SUCCESSFUL -> {
                    FileHelper.openFile(context, itemLocalUri)
                    return true
                }

                else -> Unit
            }
        }

        return false
    }

    /**
     * Only successful downloads are scanned. The result is null if the service is unavailable, if
     * the id is not among those rows, or if the matching row has no local URI.
     */
    fun getDownloadedFileUri(context: Context, downloadId: Long): String? {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return null

        downloadManager.query(DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL))?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val columnId = cursor.getColumnIndex(DownloadManager.COLUMN_ID)
                    val itemId = if (cursor.isNull(columnId)) null else cursor.getLong(columnId)

                    val columnLocalUri = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    val itemLocalUri = if (cursor.isNull(columnLocalUri)) null else cursor.getString(columnLocalUri)

                    if (itemId != null && itemId == downloadId) return itemLocalUri
                } while (cursor.moveToNext())
            }
        }

        return null
    }

    private fun getType(context: Context, localUri: String?): String? {
        // File URIs are rewritten as FileProvider content URIs so the content resolver can report
        // their type, while other schemes are queried as they are.
        var uri = Uri.parse(localUri)
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            val authority = AttachmentFileProvider.getFileProviderAuthority(context)
            uri = FileProvider.getUriForFile(context, authority, uri.toFile())
        }
        return context.contentResolver.getType(uri)
    }
}
