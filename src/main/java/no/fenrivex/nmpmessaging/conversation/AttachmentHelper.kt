/*
 * Answers metadata questions about attachment URIs: MIME type, display name, size and whether the
 * URI can be opened. It also starts downloads, opens files in an external viewer and turns MIME
 * types into localized labels. For content-scheme URIs every lookup goes through the
 * ContentResolver, while other URIs fall back to the URI string's extension or path.
 * checkPermissionAndDownloadFile asks PermissionHelper first and downloads only when the
 * permission is already held; otherwise it just launches the request, and nothing in this object
 * retries the download after a grant.
 */
package no.fenrivex.nmpmessaging.conversation

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentResolver.SCHEME_CONTENT
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.activity.compose.ManagedActivityResultLauncher
import java.io.File
import java.util.Locale
import no.fenrivex.nmpmessaging.R

object AttachmentHelper {

    fun getMimeType(contentResolver: ContentResolver, uri: Uri, locale: Locale): String? {
        val mimeType: String? = if (SCHEME_CONTENT == uri.scheme) {
            contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            val mimeTypeMap = MimeTypeMap.getSingleton()
            mimeTypeMap.getMimeTypeFromExtension(
                fileExtension.lowercase(locale)
            )
        }
        return mimeType
    }

    /**
     * Returns null when the query gives a null cursor or no rows, or when a non-content URI has no
     * path.
     */
    fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        var result: String? = null

        if (uri.scheme.equals(SCHEME_CONTENT)) {
            val cursor = contentResolver.query(uri, null, null, null, null)
            // use closes the cursor even if reading the column throws. getColumnIndexOrThrow
            // throws when the provider has no DISPLAY_NAME column.
            cursor.use {
                it?.let {
                    if (it.moveToFirst()) {
                        result = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    }
                }
            }
        } else {
            uri.path?.let {
                // Keeps only the last path segment, e.g. "/sdcard/a/b.txt" gives "b.txt".
                result = File(it).name
            }
        }
        return result
    }

    /**
     * Any failure to open the URI reports 0. A provider that doesn't know the length yields
     * AssetFileDescriptor.UNKNOWN_LENGTH (-1).
     */
    fun getFileSize(contentResolver: ContentResolver, uri: Uri): Long {
        val assetFileDescriptor = try {
            contentResolver.openAssetFileDescriptor(uri, "r")
        } catch (e: Exception) {
            null
        }
        val fileSize = assetFileDescriptor?.length ?: 0L
        assetFileDescriptor?.close()
        return fileSize
    }

    fun checkPermissionAndDownloadFile(
        context: Context,
        launcher: ManagedActivityResultLauncher<String, Boolean>,
        url: String,
        fileName: String?
    ) {
        when {
            PermissionHelper.hasPermissionToDownloadFile(context = context) -> {
                downloadFile(url = url, fileName = fileName, context = context)
            }

            else -> {
                PermissionHelper.requestPermission(launcher)
            }
        }
    }

    /**
     * The file goes to the public Documents directory under fileName, with a notification shown
     * during and after the download. Any failure while building or enqueueing the request is
     * rethrown as IllegalStateException wrapping the cause.
     */
    fun downloadFile(url: String, fileName: String?, context: Context) {
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(fileName)
                .setAllowedOverRoaming(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, fileName)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The download id returned by enqueue is discarded, so progress is not tracked here.
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            throw IllegalStateException(e)
        }
    }

    fun openFile(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(path)
        // The read grant lets the viewer open content URIs served by this app's FileProvider.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Without a matching activity the call does nothing rather than throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * Matches exact MIME strings only, so a value with parameters, such as "text/plain;
     * charset=utf-8", gets the unknown label.
     */
    fun contentTypeString(context: Context, contentType: String): String {
        return when (contentType) {
            "text/plain" -> {
                context.getString(R.string.attachment_type_plain)
            }

            "application/rtf" -> {
                context.getString(R.string.attachment_type_rtf)
            }

            "application/pdf" -> {
                context.getString(R.string.attachment_type_pdf)
            }

            "application/msword" -> {
                context.getString(R.string.attachment_type_word)
            }

            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {
                context.getString(R.string.attachment_type_odt_doc)
            }

            "application/vnd.ms-excel" -> {
                context.getString(R.string.attachment_type_xls)
            }

            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                context.getString(R.string.attachment_type_odt_sheet)
            }

            else -> {
                context.getString(R.string.attachment_type_unknown)
            }
        }
    }

    /**
     * Returns true only if the URI opens for reading. Any exception counts as missing, and the
     * descriptor is closed at once.
     */
    fun isExist(contentResolver: ContentResolver, uri: Uri): Boolean {
        val assetFileDescriptor = try {
            contentResolver.openAssetFileDescriptor(uri, "r")
        } catch (e: Exception) {
            null
        }
        assetFileDescriptor?.close()
        return assetFileDescriptor != null
    }
}
