package no.fenrivex.androidutils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Downloads files to the public Downloads folder through the system's DownloadManager, which shows
 * the progress and the finished file in a notification.
 */
class FileDownloader(private val context: Context) {
    fun downloadFile(url: String, fileName: String?, headers: Map<String, String>? = null): Long {
        val name = fileName ?: Uri.parse(url).lastPathSegment ?: "download"
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        headers?.forEach { (key, value) -> request.addRequestHeader(key, value) }
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
