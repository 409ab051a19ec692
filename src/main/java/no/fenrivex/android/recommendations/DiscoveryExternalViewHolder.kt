/*
 * Draws one external discovery item as a clickable column. The column holds a bordered, rounded
 * image sized to a snapped aspect ratio, then a row with an optional status ribbon and up to two
 * lines of description on the left and an external-link icon on the right. A click anywhere in the
 * column passes the item to onItemClicked.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import theme.FinnTheme
import no.fenrivex.dna.R as dnaR

@Composable
fun ExternalDiscovery(
    modifier: Modifier = Modifier,
    item: DiscoveryExternalItem,
    onItemClicked: (item: DiscoveryExternalItem) -> Unit,
) {
    Column(
        modifier
            .fillMaxWidth()
            .clickable { onItemClicked(item) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on item.image, so the closest ratio from AspectRatioUtil is recomputed only when
        // the image object changes, not on every recomposition.
        val aspectRatio = remember(item.image) {
            AspectRatioUtil.getClosestAspectRatio(item.image.width, item.image.height)
        }

        // Scalable images are cropped to fill the ratio box. Other images are shown whole inside
        // it, scaled down if needed but never up. The placeholder drawable is used only in
        // previews.
        GlideImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clip(FinnTheme.shapes.roundedCornerSmall)
                .border(
                    width = FinnTheme.dimensions.thumbnailBorder,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ),
            imageModel = item.image.url,
            contentScale = if (item.image.scalable) ContentScale.Crop else ContentScale.Inside,
            previewPlaceholder = R.drawable.image_background,
        )

        Row(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingXSmall)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // Using weight with fill = false lets the text column shrink so the icon keeps its
            // room, without stretching short text to the full width.
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The ribbon appears only when the overlay has a label. Its style is parsed from
                // the overlay style's name, which may be null.
                item.overlay?.label?.let {
                    StatusRibbon(Ribbon(it, RibbonStyle.fromString(item.overlay?.style?.name)))
                }
                // A null description renders as empty text. Longer text is cut after two lines
                // with an ellipsis.
                Text(
                    text = item.description ?: "",
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMicro),
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FinnTheme.typography.body,
                )
            }
            Image(
                painter = painterResource(dnaR.drawable.ic_external_link_16dp),
                contentDescription = stringResource(dnaR.string.open_in_browser),
                modifier = Modifier,
                colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
            )
        }
    }
}
