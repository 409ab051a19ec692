/*
 * Renders a section of refurbished products between two thin dividers, with an optional one-line
 * title above and an optional secondary button below. RefurbishedElectronicsComposable lays out
 * the section and filters clicks. RefurbishedProductsRow gives each product an equal share of the
 * width. RefurbishedProductView draws one product as a square image area, with a badge, link icon
 * and price overlay pinned to its corners, followed by subtitle and title text. Clicks travel up
 * from a tile as a nullable link, and only non-empty links reach onLinkClicked.
 */
package com.oblera.nmp.recommerce.search.refurbishedelectronics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.compose.PriceLabelOverlay
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedProduct
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsButton
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.MobilePhoneBadge
import theme.FinnTheme

/**
 * Entry point for the section. The title is drawn only when it is neither null nor empty, and the
 * button only when it is non-null. Every link the caller receives comes through onLinkClicked,
 * either from a tile or from the button.
 */
@Composable
public fun RefurbishedElectronicsComposable(
    refurbishedRowTitle: String?,
    products: List<RefurbishedProduct>,
    button: RefurbishedElectronicsButton?,
    onLinkClicked: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top and bottom dividers frame the section. Each sits outside the medium padding that
        // separates it from the content.
        Divider(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
        if (refurbishedRowTitle.isNotNullOrEmpty()) {
            Text(
                text = refurbishedRowTitle,
                style = FinnTheme.typography.title3Strong,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
            )
        }

        // Tiles report their link as a nullable String. The lambda drops null and "" values, so a
        // tile whose link is empty stays clickable but does nothing when tapped.
        RefurbishedProductsRow(
            products = products,
            onItemClick = {
                // Products without a link are not opened
                if (it.isNotNullOrEmpty()) {
                    onLinkClicked(it)
                }
            },
        )
        // The button passes button.url straight to onLinkClicked, without the emptiness check that
        // tile clicks get.
        if (button != null) {
            FinnButton(
                iconConfig = IconConfig(
                    no.fenrivex.styles.R.drawable.ic_external_link_24dp,
                    IconPlacement.End,
                ),
                text = button.text,
                style = ButtonStyle.Secondary(),
                onClick = {
                    onLinkClicked(button.url)
                },
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = FinnTheme.dimensions.paddingMedium),
            )
        }
        Divider(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp,
        )
    }
}

/**
 * Draws one tile. The click handler is added before the caller's modifier, so the whole column is
 * tappable, including the subtitle and title text below the image.
 */
@Composable
internal fun RefurbishedProductView(
    product: RefurbishedProduct,
    onItemClick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .clickable { onItemClick(product.link) }
            .then(modifier),
    ) {
        // aspectRatio(1f) makes the image area a square sized by the tile width; a tile 100dp wide
        // gets a 100x100dp box. Children are drawn in declaration order, so the badge, icon and
        // overlay sit on top of the image.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    color = FinnTheme.warpColors.background.subtle,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ),
        ) {
            // Only the image is wrapped in NMPTheme. The badge, icon and overlay keep the
            // surrounding FinnTheme.
            NMPTheme {
                ImageWithNmpColorPlaceholder(
                    url = product.imageUrl,
                    modifier = Modifier
                        .then(modifier)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                )
            }
            if (product.label.isNotNullOrEmpty()) {
                MobilePhoneBadge(
                    text = product.label,
                    modifier = Modifier.align(Alignment.TopStart),
                )
            }
            // The external-link icon appears under the same condition that lets a tile click reach
            // onLinkClicked. Because of this, tiles without a link show no icon.
            if (product.link.isNotNullOrEmpty()) {
                Icon(
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_external_link_24dp),
                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.open_in_browser),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(FinnTheme.dimensions.paddingSmall),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
            // The price overlay sits at the bottom-start corner, while the badge takes the
            // top-start corner.
            if (product.overlayText.isNotNullOrEmpty()) {
                PriceLabelOverlay(
                    text = product.overlayText,
                    modifier = Modifier.align(Alignment.BottomStart),
                )
            }
        }
        // The subtitle is drawn above the title. Each one is skipped on its own when it is null or
        // empty, so a tile can show either line, both or neither.
        if (product.subtitle.isNotNullOrEmpty()) {
            Text(
                text = product.subtitle,
                style = FinnTheme.typography.detail,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
            )
        }
        if (product.title.isNotNullOrEmpty()) {
            Text(
                text = product.title,
                style = FinnTheme.typography.body,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                softWrap = false,
            )
        }
    }
}

/**
 * Lays out the tiles side by side across the full width, each with weight 1f. With three products,
 * width W and gap g, each tile gets (W - 2g) / 3. An empty list yields an empty full-width row.
 */
@Composable
internal fun RefurbishedProductsRow(
    products: List<RefurbishedProduct>,
    onItemClick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
    ) {
        // The same onItemClick is shared by every tile, so the caller tells tiles apart only by
        // the link string they pass.
        products.forEach { product ->
            RefurbishedProductView(
                product = product,
                onItemClick = onItemClick,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Preview of three tiles that share every field except the title. Clicks are ignored through an
 * empty lambda.
 */
@Composable
@Preview
internal fun RefurbishedPhoneRowPreview() {
    val mock1 = RefurbishedProduct(
        title = "iPhone 12",
        subtitle = "Verifisert og sjekket av fagfolk",
        label = "Nybrukt",
        overlayText = "Fra 4999 kr",
        link = "https://marketplace.example/nybrukt/mobil",
        imageUrl = null,
    )
    // copy keeps the label, overlay, link and subtitle from mock1, so each tile shows the badge,
    // price overlay and link icon.
    val mock2 = mock1.copy(title = "iPhone 13")
    val mock3 = mock1.copy(title = "iPhone 14")
    FinnTheme {
        RefurbishedProductsRow(
            products = listOf(mock1, mock2, mock3),
            onItemClick = {},
        )
    }
}
