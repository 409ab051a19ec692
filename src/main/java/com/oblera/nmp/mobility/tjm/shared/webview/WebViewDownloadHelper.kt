/*
 * Starts a file download for a web view through Android's DownloadManager. The file is saved in
 * the public Downloads directory, named from the Content-Disposition header or a localized
 * default. Any failure while building or enqueuing the request is rethrown as an
 * IllegalStateException that wraps the cause.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.oblera.nmp.mobility.tjm.shared.R

object WebViewDownloadHelper {
    fun downloadResource(context: Context, downloadRequest: WebViewDownloadRequest) {
        // The name is computed before the try block, so errors from it are not wrapped.
        val fileName = context.getFileName(downloadRequest)
        try {
            val downloadManager = (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            val downloadUri = Uri.parse(downloadRequest.url)
            // The request reuses the name as the notification title and forwards the web view's
            // cookies in a Cookie header.
            val request = DownloadManager.Request(downloadUri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setAllowedOverRoaming(true)
                .setAllowedOverMetered(true)
                .setTitle(fileName)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName,
                )
                .setMimeType(downloadRequest.mimeType)
                .addRequestHeader("Cookie", downloadRequest.cookies)
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            // Callers see a single exception type, with the original error kept as the cause.
            throw IllegalStateException(e)
        }
    }

    // Takes the file name from the Content-Disposition header, falling back to a default name.
    private fun Context.getFileName(request: WebViewDownloadRequest): String {
        val contentDisposition = request.contentDisposition
        if (contentDisposition != null) {
            // For `attachment; filename="report.pdf"`, the matching part is `
            // filename="report.pdf"`; the text after "=" loses its spaces and quotes and becomes
            // report.pdf.
            val fileNamePart = contentDisposition.split(";")
                .firstOrNull { part -> part.contains("filename=") || part.contains("filename*=") }
            if (fileNamePart != null) {
                return fileNamePart.split("=")
                    .getOrNull(1)
                    ?.trim(' ', '"')
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
                    ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                    ?: getDefaultDownloadFileName(request.mimeType)
            }
        }
        return getDefaultDownloadFileName(request.mimeType)
    }

    private fun Context.getDefaultDownloadFileName(mimeType: String?): String {
        val fileName = this.getString(R.string.mobility_shared_download_default_file_name)
        // Only an exact "application/pdf" gets an extension; any other or null type keeps the bare
        // default name.
        if (mimeType == "application/pdf") {
            return "$fileName.pdf"
        }
        return fileName
    }
}
