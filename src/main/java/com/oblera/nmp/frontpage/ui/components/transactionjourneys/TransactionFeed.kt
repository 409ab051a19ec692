/*
 * Renders a tappable transaction summary: a bold header above a bordered, elevated card that shows
 * a status line, a title and a small thumbnail. TransactionFeed stacks the header over
 * TransactionCard, which hands the image URL to TransactionFeedImage and sends every tap on the
 * card to the one onClicked callback. The thumbnail is fetched with Glide through Landscapist, and
 * a landscape vector stands in while it loads or if it fails. A decorative ellipse vector sits
 * over the thumbnail's top-end corner.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.graphics.vector.ImageVector
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Takes already-resolved display strings, so callers format the header and status before calling;
 * only the card below reacts to taps, not the header.
 */
@Composable
internal fun TransactionFeed(
    header: String,
    title: String,
    statusString: String,
    imageUrl: String?,
    onClicked: () -> Unit,
) {
    // The themed background is set on the outer column, so the header text and the gap above the
    // card share the same surface colour.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(header, style = WarpTextStyle.BodyStrong)
        // Arguments are passed by position, so reordering TransactionCard's parameters would
        // silently swap title and status.
        TransactionCard(
            title,
            statusString,
            imageUrl,
            onClicked,
        )
    }
}

/**
 * Usable on its own without the header; the whole card surface is one button that calls onClicked.
 */
@Composable
internal fun TransactionCard(
    title: String,
    statusString: String,
    imageUrl: String?,
    onClicked: () -> Unit,
) {
    // One shape is used for both the clip and the Card's own shape, so the ripple stays inside the
    // card's rounded corners.
    val cardShape = WarpTheme.shapes.roundedMedium

    val cardColors = CardDefaults.cardColors(
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
    )
    val cardElevation = CardDefaults.cardElevation(
        defaultElevation = WarpTheme.dimensions.shadowSmall,
    )
    val cardBorder = BorderStroke(
        width = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    // Modifier order matters: the top padding is applied before clip and clickable, so the space1
    // gap above the card is neither clipped nor tappable. The remembered interaction source keeps
    // the same ripple state across recompositions.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = WarpTheme.dimensions.space1)
            .clip(cardShape).clickable(
                onClick = onClicked,
                role = Role.Button,
                indication = ripple(),
                interactionSource = remember { MutableInteractionSource() },
            ),
        shape = cardShape,
        colors = cardColors,
        elevation = cardElevation,
        border = cardBorder,
    ) {
        // mergeDescendants makes accessibility services read the status, the title and the image
        // description as one item instead of three.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2)
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // As the only weighted child, this column takes all width left after the thumbnail box
            // is measured, so its weight value of 3 has no effect by itself and long text wraps
            // rather than pushing the image out.
            Column(
                modifier = Modifier.weight(3f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(statusString, style = WarpTextStyle.BodyStrong)
                WarpText(title, style = WarpTextStyle.Body)
            }
            // The box takes the thumbnail's size; the overlay's offset moves it only when drawn
            // and does not enlarge the box, so the row's layout ignores the overlay.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                TransactionFeedImage(imageUrl)
                // Ellipse overlay shifted past the image's top end corner
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(
                            x = WarpTheme.dimensions.space15,
                            y = -WarpTheme.dimensions.space15,
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A null contentDescription leaves the ellipse out of the accessibility tree,
                    // so it adds nothing to the merged announcement.
                    Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_ellipse_75), contentDescription = null)
                }
            }
        }
    }
}

/**
 * Draws a space6-sized square thumbnail with rounded corners and a one-width border, or a
 * landscape icon when no image is available.
 */
@Composable
internal fun TransactionFeedImage(imageUrl: String?) {
    // The description depends only on whether a URL was given, not on whether loading worked, so a
    // failed load still announces the picture text.
    val adImageDesc = if (imageUrl.isNotNullOrEmpty()) {
        stringResource(no.fenrivex.dna.R.string.accessibility_ad_picture)
    } else {
        stringResource(no.fenrivex.dna.R.string.accessibility_ad_no_picture)
    }

    // The error and placeholder painters are remembered separately but draw the same landscape
    // vector, so loading and failure look the same.
    val error = rememberVectorPainter(WarpIconResources.landscape.vector)
    val placeholder = rememberVectorPainter(WarpIconResources.landscape.vector)

    // The same RoundedCornerShape is given to clip and border, so the border follows the clipped
    // corners; previewPlaceholder is shown in the IDE preview instead of a network load.
    GlideImage(
        imageModel = imageUrl,
        modifier = Modifier
            .size(WarpTheme.dimensions.space6)
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        contentDescription = adImageDesc,
        placeholder = placeholder,
        error = error,
        previewPlaceholder = R.drawable.preview_pic,
    )
}

/**
 * Each annotation renders a separate preview, varying font scale from 0.7 to 3, phone against
 * tablet size, and uiMode 16 against 32, which match the preview names' bright and dark modes.
 */
@Preview(device = "id:pixel_4", fontScale = 0.7f, group = "Mobile", name = "Font size .7, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 0.8f, group = "Mobile", name = "Font size .8, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.1f, group = "Mobile", name = "Font size 1.1, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 3.0f, group = "Mobile", name = "Font size 3, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showSystemUi = true, uiMode = 16)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showSystemUi = true, uiMode = 32)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showSystemUi = true, uiMode = 32)
@Composable
internal fun TransactionFeedPreview() {
    NMPTheme {
    }
}
