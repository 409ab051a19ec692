/*
 * Renders one shop listing as a row: a cropped thumbnail on the left and, beside it, a text column
 * with an optional location, a header of up to two lines, a favorite button and the formatted
 * price. RecommerceShopListItemView applies NMPTheme and passes the model to
 * RecommerceSearchResultContent, which reads WarpTheme dimensions and colors and so expects that
 * theme to come from its caller. A click on the row is forwarded to model.clickItem with the
 * current Context. The previews cover light and dark modes at three font scales.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams

@Composable
fun RecommerceShopListItemView(model: RecommerceShopItemModel) {
    NMPTheme {
        // The Context is captured here during composition because the clickable lambda runs later,
        // outside composition, where CompositionLocals such as LocalContext cannot be read.
        val context = LocalContext.current
        Row(
            modifier = Modifier.clickable { model.clickItem(context) },
            horizontalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top,
        ) {
            // The fixed 130 by 97 dp size and ContentScale.Crop make every image fill the same box
            // and trim any overflow. The same drawable is used while loading, on a failed load and
            // in previews, so the slot never renders empty.
            GlideImage(
                imageModel = model.imageUrl,
                modifier =
                Modifier
                    .size(130.dp, 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Crop,
                placeHolder = painterResource(R.drawable.ic_no_image_background),
                error = painterResource(R.drawable.ic_no_image_background),
                previewPlaceholder = R.drawable.ic_no_image_background,
            )
            // The content column takes the width left over after the thumbnail and the space2 gap.
            RecommerceSearchResultContent(model)
        }
    }
}

@Composable
fun RecommerceSearchResultContent(model: RecommerceShopItemModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // weight(1f) gives this column only the width that remains after the favorite box is
            // measured. A long header therefore wraps within its two lines instead of pushing the
            // button off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // When location is null the line is skipped entirely and the header moves up. When
                // present, it is kept to one line.
                model.location?.let {
                    WarpText(
                        text = it,
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1,
                    )
                }
                // The header is marked as a heading and made focusable so accessibility services
                // can jump between list items by heading. It is capped at two lines.
                WarpText(
                    text = model.header,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space05)
                            .focusable(true)
                            .semantics { heading() },
                    maxLines = 2,
                    textAlign = TextAlign.Start,
                )
            }

            Box(
                modifier = Modifier.padding(WarpTheme.dimensions.space05),
                contentAlignment = Alignment.TopStart,
            ) {
                // This turns off Material3's minimum touch-target enforcement inside the block, so
                // the favorite button keeps its own size instead of being padded out to 48 dp
                // beside the text.
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    FavoriteButton(
                        adId = model.adId,
                        trackingData = FavoritesTrackingParams(pulseVertical = model.pulseVertical),
                    )
                }
            }
        }

        // The price sits below the header-and-button row, across the full width of the content
        // column. Being focusable, it can be reached on its own by keyboard or accessibility
        // navigation.
        WarpText(
            text = model.formattedPrice,
            modifier =
                Modifier
                    .focusable(true)
                    .padding(
                        top = WarpTheme.dimensions.space1,
                        bottom = WarpTheme.dimensions.space2,
                    ),
            style = WarpTextStyle.DetailStrong,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Six previews cross light and dark modes with font scales 1, 1.5 and 2, so text wrapping and
 * truncation can be checked at enlarged sizes.
 */
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1f, name = "Font size 1, bright mode")
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 1.5f, name = "Font size 1.5, bright mode")
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, fontScale = 2f, name = "Font size 2, bright mode")
@Preview(backgroundColor = 0x000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1f, name = "Font size 1, dark mode")
@Preview(backgroundColor = 0x000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 1.5f, name = "Font size 1.5, dark mode")
@Preview(backgroundColor = 0x000000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, fontScale = 2f, name = "Font size 2, dark mode")
@Composable
fun RecommerceListResultItemPreview() {
    FavoritePreviewWithKoin {
    }
}
