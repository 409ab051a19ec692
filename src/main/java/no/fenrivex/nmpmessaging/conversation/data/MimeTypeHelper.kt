/*
 * Maps between MIME types and file extensions in both directions. getMimeType asks the
 * ContentResolver for content URIs and otherwise infers the type from the URI's file extension
 * through MimeTypeMap. getExtensionByMimeType goes the other way and returns a dotted extension or
 * an empty string.
 */
package no.fenrivex.nmpmessaging.conversation.data

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import no.fenrivex.android.util.crashes.AssertUtils
import java.util.Locale

object MimeTypeHelper {
    fun getMimeType(contentResolver: ContentResolver, uri: Uri, locale: Locale): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(locale))
        }
    }

    @Suppress("NestedBlockDepth")
    fun getExtensionByMimeType(mimeType: String): String {
        return if (mimeType.isEmpty()) {
            ""
        } else {
            // Any exception from the lookup is reported as a critical exception and then
            // swallowed, so the result falls back to "".
            val result = runCatching {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
            }
            if (result.exceptionOrNull() != null) {
                AssertUtils.sendCriticalException(Exception("Failed to fetch file extension for MIME type: $mimeType"))
            }
            val extension = result.getOrDefault("")
            // Example: "image/png" maps to "png" and returns ".png"; an unknown type gives "" with
            // no dot.
            if (extension.isNotEmpty()) ".$extension" else extension
        }
    }
}
