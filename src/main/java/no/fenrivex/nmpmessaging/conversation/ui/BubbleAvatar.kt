/*
 * Draws the sender's avatar at the start of a chat bubble row, inside a RowScope so it can align
 * itself to the row's bottom. Nothing is emitted unless the message is known to be incoming and
 * has a non-empty avatar URL. In that case it draws either a circular Glide-loaded image or a
 * spacer of the same width, so incoming bubbles keep the same indent whether or not the picture is
 * shown.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.nmpmessaging.R
import theme.FinnTheme

@Suppress("ModifierMissing")
@Composable
internal fun RowScope.BubbleAvatar(avatarUrl: String?, isOutgoing: Boolean?, showProfileImage: Boolean?) {
    // The direction is compared with false, so a null isOutgoing is handled like an outgoing
    // message and draws nothing.
    if (isOutgoing == false && avatarUrl.isNotNullOrEmpty()) {
        // A null showProfileImage falls to the spacer branch, just like false.
        if (showProfileImage == true) {
            val size = FinnTheme.dimensions.iconSizeMedium
            // Converts the dp size to whole pixels for Glide's override, so the image is decoded
            // near its displayed size; for example, 24dp at density 2.0 requests 48px, and
            // fractions are truncated by toInt.
            val requestSize = with(LocalDensity.current) { size.toPx() }.toInt()
            GlideImage(
                modifier = Modifier
                    .padding(end = FinnTheme.dimensions.paddingSmall)
                    .size(size)
                    .clip(CircleShape)
                    .align(Alignment.Bottom),
                error = painterResource(id = R.drawable.avatar),
                requestOptions = {
                    RequestOptions().override(requestSize)
                },
                previewPlaceholder = R.drawable.person_placeholder,
                imageModel = avatarUrl,
                contentDescription = stringResource(id = R.string.content_description_profileimage)
            )
        } else {
            // Icon size plus the end padding matches the width the image takes, keeping these
            // bubbles aligned with rows that show a picture.
            Spacer(modifier = Modifier.width(FinnTheme.dimensions.iconSizeMedium + FinnTheme.dimensions.paddingSmall))
        }
    }
}
