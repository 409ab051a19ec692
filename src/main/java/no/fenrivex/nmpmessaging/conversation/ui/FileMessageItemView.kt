/*
 * Renders a tappable attachment row in a conversation, with a spinner or attachment icon followed
 * by two single-line texts: a fixed "attachment" title and the file type. A tap is forwarded to
 * onAttachmentClick together with the message id. contentTypeString turns the attachment's MIME
 * type into a localized label and falls back to an unknown-type label.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/**
 * The caller sets showProgress to replace the icon with a spinner, and decides when that happens.
 */
@Composable
internal fun FileMessageItemView(
    messageId: String?,
    onAttachmentClick: (MessageItemAttachment, String) -> Unit,
    attachmentItem: MessageItemAttachment,
    showProgress: Boolean,
) {
    // The row is always clickable, but a null messageId makes the tap a no-op, because the
    // callback requires a non-null id.
    Row(
        modifier = Modifier
            .clickable(onClick = {
                messageId?.let {
                    onAttachmentClick(attachmentItem, it)
                }
            })
            .padding(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space15),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The spinner and the icon are centred vertically on their own, while the text column
        // keeps the row's top alignment.
        if (showProgress) {
            WarpSpinner(modifier = Modifier.align(Alignment.CenterVertically))
        } else {
            WarpIcon(
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                icon = WarpIconResources.attachement,
                color = WarpTheme.colors.icon.primary,
            )
        }
        // This gap separates the leading spinner or icon from the text column.
        Spacer(modifier = Modifier.width(WarpDimensions.space2))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is a fixed string, not the file name, drawn in the link colour and cut
            // with an ellipsis after one line.
            WarpText(
                text = stringResource(id = R.string.attachment),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.BodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null contentType reaches the else branch and shows the unknown-type label.
            WarpText(
                text = contentTypeString(attachmentItem.contentType),
                modifier = Modifier.padding(top = WarpDimensions.space1),
                style = WarpTextStyle.Detail,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * This is composable because stringResource reads the current resources. Matching is exact, so a
 * MIME type with parameters (for example "text/plain; charset=utf-8") or different letter case
 * resolves to the unknown label.
 */
@Composable
private fun contentTypeString(contentType: String?): String {
    return stringResource(
        id = when (contentType) {
            "application/pdf" -> R.string.attachment_type_pdf
            "application/msword" -> R.string.attachment_type_word
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.string.attachment_type_odt_doc
            "application/rtf" -> R.string.attachment_type_rtf
            "text/plain" -> R.string.attachment_type_plain
            "application/vnd.ms-excel" -> R.string.attachment_type_xls
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.string.attachment_type_odt_sheet
            else -> R.string.attachment_type_unknown
        }
    )
}
