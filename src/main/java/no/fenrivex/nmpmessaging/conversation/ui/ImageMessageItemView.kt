/*
 * Shows an image attachment preview as a fixed 256dp square, loaded through Landscapist's Glide
 * wrapper and cropped to fill. A tap calls onClick with the attachment and its preview string, but
 * only when a preview exists. Once Glide delivers a loaded image, the request listener passes the
 * attachment's objectId and the loaded model to attachmentHandler.cacheUrl. Both listener
 * callbacks return false, so Glide still hands the result or the failure to its target, and the
 * ic_no_image painter appears on error.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import android.graphics.drawable.Drawable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.dna.R as DnaR
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.AttachmentHandler
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

@Composable
internal fun ImageMessageItemView(
    attachmentPreview: String?,
    onClick: (MessageItemAttachment, String) -> Unit,
    attachment: MessageItemAttachment,
    attachmentHandler: AttachmentHandler
) {
    val imageSize = 256.dp
    // Converts the dp size to whole pixels at the current density, so Glide decodes at the size
    // actually drawn. For example, at density 2.0 this gives 256dp → 512px, and toInt truncates
    // any fraction.
    val imageSizePx = with(LocalDensity.current) { imageSize.toPx().toInt() }

    GlideImage(
        imageModel = attachmentPreview,
        modifier = Modifier
                .width(imageSize)
                .height(imageSize)
                .clickable { attachmentPreview?.let { onClick.invoke(attachment, it) } },
        contentScale = ContentScale.Crop,
        contentDescription = stringResource(R.string.attachment),
        requestOptions = { RequestOptions().override(imageSizePx) },
        requestListener = object : RequestListener<Drawable> {
            // Returning false leaves failure handling to Glide, which then shows the error
            // painter.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean = false

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The model is the value given as imageModel, so on success it is the
                // attachmentPreview string being cached under this attachment's objectId.
                attachmentHandler.cacheUrl(attachment.objectId, model as String)
                // Returning false lets Glide still deliver the drawable to the target. Returning
                // true would mark the event as consumed.
                return false
            }
        },
        previewPlaceholder = R.drawable.placeholder,
        error = painterResource(id = DnaR.drawable.ic_no_image)
    )
}
