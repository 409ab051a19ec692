/*
 * Renders an item image inside a Box. It shows either a bundled drawable picked by a known id, or
 * a remote image that Glide loads from the url. An optional badge is then layered over the
 * top-right corner. The id takes precedence, so the url is ignored whenever an id is set.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun TjmImage(modifier: Modifier = Modifier, image: TjmItemModel.Image) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart, ) {
        // An id that is set but not among the three mapped keys yields no image at all. The url
        // branch below is not tried, because it is an else-if.
        if (image.id != null) {
            val resId = when (image.id) {
                "smidig-bilhandel" -> R.drawable.image_smidig_bankid_page_two
                "marketplace-nettbil-small" -> R.drawable.image_marketplace_nettbil_small
                "bank-id-logo" -> R.drawable.image_bankid_logo
                else -> null
            }

            resId?.let {
                // The Box uses TopStart content alignment, so a local drawable sits in the
                // top-left corner. Its altText becomes the accessibility description.
                Image(
                    painter = painterResource(id = it),
                    contentDescription = image.altText,
                )
            }
        }
        else if (image.url.isNotNullOrEmpty()) {
            // The same Center value positions the Glide image within its own bounds and aligns
            // that child within the Box. Inside scales large images down but never enlarges small
            // ones.
            val alignment = Alignment.Center
            GlideImage(
                imageModel = image.url,
                alignment = alignment,
                modifier = Modifier.align(alignment),
                contentScale = ContentScale.Inside
            )
        }
        // The badge is drawn last, so it paints over the image. It is rounded only on its top-end
        // corner, which sits on the Box corner, and on its inner bottom-start corner.
        if (image.badge != null){
            val cornerRadius = WarpTheme.dimensions.borderRadius3
            TjmBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(
                        RoundedCornerShape(
                            topEnd = cornerRadius,
                            bottomStart = cornerRadius,
                        ),
                    ),
                badge = image.badge
            )
        }
    }
}
