package no.fenrivex.android.notifications.push.notificationtypes

import android.graphics.Bitmap
import java.util.Optional

/**
 * The first attachment of a message in a messaging notification. objectId is set for image
 * attachments only; imageBitmap holds the image once it has been downloaded.
 */
data class AttachmentData(
    val hasAttachment: Boolean,
    val type: String?,
    val objectId: String?
) {
    var imageBitmap: Optional<Bitmap> = Optional.empty()

    /**
     * Substring match on the content type, so "image/png" counts.
     */
    val isImage: Boolean
        get() = type?.contains("image") == true
}
