/*
 * Streams an attachment's bytes from a content URI into an OkHttp request body, opening the stream
 * only when OkHttp writes the body.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.ContentResolver
import android.net.Uri

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

internal class AttachmentRequestBody(
    private val mimeType: String,
    private val contentResolver: ContentResolver,
    private val attachmentUri: Uri,
) : RequestBody() {
    override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        // If the resolver returns null, nothing is written and the body is empty.
        contentResolver.openInputStream(attachmentUri)
            ?.use {
                sink.writeAll(it.source())
            }
    }

    /**
     * A length of -1 means unknown, so OkHttp sends the body without a fixed Content-Length.
     */
    override fun contentLength(): Long = -1
}
