/*
 * Holds an attachment's id, content type and optional file Uri; isImage checks whether the type
 * contains "image".
 */
package no.fenrivex.nmpmessaging.data

import android.net.Uri

data class MessageItemAttachment(
    val objectId: String,
    val contentType: String,
    val fileUri: Uri? = null,
) {
    val isImage: Boolean = contentType.contains("image")
}
