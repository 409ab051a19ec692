/*
 * Renders one shop listing as a grid cell. A full-width image sits on top, with a favorite toggle
 * pinned to its top-end corner and a price label pinned to its bottom-start corner. An optional
 * location line and a header line are stacked under the image. All values come from a
 * RecommerceShopItemModel, and tapping anywhere in the cell passes the current Context to the
 * model's clickItem callback. A preview function renders the cell with fixed sample data.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.oblera.nmp.recommerce.search.compose.PriceLabelOverlay
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.android.track.pulse.event.PulseVertical

import theme.FinnTheme

@Composable
internal fun RecommerceShopGridItemView(
    model: RecommerceShopItemModel
) {
    val context = LocalContext.current

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { model.clickItem(context) }
    ) {
        // All five references are created even when location is null, in which case locationRef
        // constrains nothing, so the header below checks model.location itself instead of always
        // linking to it.
        val (topImageRef, favoriteRef, priceRef, locationRef, headerRef) = createRefs()

        val finnAdId = model.adId
        val tempPulseVertical = model.pulseVertical

        GlideImage(
            imageModel = model.imageUrl,
            modifier = Modifier
                .constrainAs(topImageRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // fillToConstraints sets the image width to the full span between the parent's
                    // edges; with ContentScale.FillWidth the height then follows the image's
                    // aspect ratio, but never drops below the 200dp minimum.
                    width = Dimension.fillToConstraints
                }
                .defaultMinSize(minHeight = 200.dp),
            contentScale = ContentScale.FillWidth,
            placeHolder = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image_background),
            error = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image_background),
            previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background
        )

        // In inspection mode, as in the preview below, the favorite button is not composed at all.
        if (!LocalInspectionMode.current) {
            FavoriteButton(
                modifier = Modifier.constrainAs(favoriteRef) {
                    end.linkTo(topImageRef.end)
                    top.linkTo(topImageRef.top)
                },
                adId = finnAdId,
                onImage = true,
                trackingData = FavoritesTrackingParams(
                    pulseVertical = tempPulseVertical
                )
            )
        }

        // The price label is drawn inside FinnTheme, so it reads that theme's values rather than
        // the enclosing one's.
        FinnTheme {
            PriceLabelOverlay(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(priceRef) {
                        start.linkTo(topImageRef.start)
                        bottom.linkTo(topImageRef.bottom)
                    },
                text = model.formattedPrice
            )
        }

        // This value is read once here and then reused inside the constraint block of whichever
        // text line sits directly under the image.
        val itemSpace1 = WarpTheme.dimensions.space1

        // When location is null, no location text is composed and its reference stays unused.
        model.location?.let {
            WarpText(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(locationRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(topImageRef.bottom, margin = itemSpace1)
                    },
                text = it,
                style = WarpTextStyle.Detail,
                textAlign = TextAlign.Start
            )
        }

        WarpText(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(headerRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // With location "OSLO", the header sits directly under the location with no
                    // margin; with null, it takes the space1 gap under the image itself, so the
                    // first text line always gets exactly one space1 gap.
                    if (model.location == null) {
                        top.linkTo(topImageRef.bottom, margin = itemSpace1)
                    } else {
                        top.linkTo(locationRef.bottom)
                    }
                },
            text = model.header,
            style = WarpTextStyle.Caption,
            textAlign = TextAlign.Start
        )
    }
}

@Preview
@Composable
fun PreviewRecommerceShopItemView() {
    NMPTheme {
        // Because imageUrl is empty, the preview shows the placeholder drawable, and the location
        // "OSLO" exercises the branch where the header is linked under the location line.
        RecommerceShopGridItemView(
            RecommerceShopItemModel(
                header = "iPhone 13 pro max",
                formattedPrice = "5 000,-",
                imageUrl = "",
                clickItem = {},
                adId = 12345L,
                pulseVertical = PulseVertical("under"),
                location = "OSLO",
            ),
        )
    }
}
