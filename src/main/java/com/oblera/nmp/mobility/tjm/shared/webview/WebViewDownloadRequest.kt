/*
 * Carries a web view's download details: URL, Content-Disposition, MIME type, user agent and
 * cookies.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

data class WebViewDownloadRequest(
    val url: String,
    val contentDisposition: String?,
    val mimeType: String?,
    val userAgent: String?,
    val cookies: String?,
)
