/*
 * Renders a section of refurbished product cards between two thin dividers, with an optional title
 * and an optional centred button. RefurbishedElectronicsComposable builds the section and passes
 * the products to RefurbishedProductsRow, which gives every card an equal share of the width and
 * draws each one with RefurbishedProductView. Clicks travel upward through lambdas. A card reports
 * its link, or an empty string when the link is null, and the section forwards only non-empty
 * links to onLinkClicked. The button forwards its url as is. A preview shows the row with three
 * cards built from one sample product.
 */
package no.fenrivex.android.search.refurbishedelectronics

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
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.search.searchresults.compose.PriceLabelOverlay
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.MobilePhoneBadge
import theme.FinnTheme

/**
 * The section stacks, in order, a top divider, a one-line title, the product row, the button and a
 * bottom divider. A null or empty title is skipped entirely, so no blank line is left.
 */
@Composable
internal fun RefurbishedElectronicsComposable(
    title: String?,
    products: List<RefurbishedProduct>,
    button: RefurbishedElectronicsButton?,
    onLinkClicked: (link: String) -> Unit
) {
    Column(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp
        )
        if (title.isNotNullOrEmpty()) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.title3Strong
            )
        }
        // Cards call back with product.link.orEmpty(), so a card without a link still reports "".
        // This check drops that value, so onLinkClicked never receives an empty string from a
        // card.
        RefurbishedProductsRow(products, onItemClick = { link ->
            if (link.isNotNullOrEmpty()) {
                onLinkClicked(link)
            }
        })
        // When button is null, nothing is drawn between the row and the bottom divider. The
        // button's url is passed on without the emptiness check used for card links.
        button?.let {
            FinnButton(
                text = it.text,
                style = ButtonStyle.Secondary(),
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = FinnTheme.dimensions.paddingMedium),
                iconConfig = IconConfig(
                    iconResource = no.fenrivex.styles.R.drawable.ic_external_link_24dp,
                    iconPlacement = IconPlacement.End
                ),
                onClick = {
                    onLinkClicked(it.url)
                }
            )
        }
        Divider(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.border.default,
            thickness = 0.5.dp
        )
    }
}

/**
 * Draws one card: a square image area with overlays, then an optional one-line subtitle and an
 * optional title of up to two lines. The whole column is clickable even when the product has no
 * link.
 */
@Composable
internal fun RefurbishedProductView(
    product: RefurbishedProduct,
    onItemClick: (link: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained after clickable. From the row, this modifier carries
    // weight(1f), so the click area covers the card's full weighted width.
    Column(
        modifier = Modifier
            .clickable { onItemClick(product.link.orEmpty()) }
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(1f) makes the box as tall as the card is wide. Children added later draw
        // over earlier ones, so the badge, icon and price overlay sit on top of the image.
        Box(Modifier
            .aspectRatio(1f)
            .background(FinnTheme.warpColors.background.subtle, FinnTheme.shapes.roundedCornerSmall)) {
            NMPTheme {
                ImageWithNmpColorPlaceholder(
                    url = product.imageUrl,
                    modifier = Modifier.then(modifier).clip(
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)))
            }
            if (product.label.isNotNullOrEmpty()) {
                MobilePhoneBadge(text = product.label, modifier = Modifier.align(Alignment.TopStart))
            }
            // The external-link icon appears only when the product has a non-empty link. This
            // matches the section, which ignores empty links.
            if (product.link.isNotNullOrEmpty()) {
                Icon(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(FinnTheme.dimensions.paddingSmall),
                    painter = painterResource(no.fenrivex.styles.R.drawable.ic_external_link_24dp),
                    contentDescription = stringResource(no.fenrivex.dna.R.string.open_in_browser),
                    tint = FinnTheme.warpColors.icon.subtle
                )
            }
            if (product.overlayText.isNotNullOrEmpty()) {
                PriceLabelOverlay(text = product.overlayText, Modifier.align(Alignment.BottomStart))
            }
        }
        if (product.subtitle.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FinnTheme.typography.detail,
                text = product.subtitle)
        }
        if (product.title.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                text = product.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.body)
        }
    }
}

/**
 * Lays products out in a single row with no scrolling, so every product must fit on one line. Each
 * card gets weight(1f). Three products therefore leave two paddingMedium gaps, and each card takes
 * a third of the remaining width. An empty list gives an empty full-width row.
 */
@Composable
internal fun RefurbishedProductsRow(
    products: List<RefurbishedProduct>,
    onItemClick: (link: String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.Top
    ) {
        // Modifier.weight can be called here only because this lambda runs inside RowScope.
        products.forEach { product ->
            RefurbishedProductView(product = product, onItemClick = onItemClick, Modifier.weight(1f))
        }
    }
}

/**
 * The three sample products differ only in title, because copy keeps every other field. imageUrl
 * is null and the click handler does nothing.
 */
@Preview
@Composable
fun RefurbishedPhoneRowPreview() {
    val mockIphone12PhoneElectronics = RefurbishedProduct(
        title = "iPhone 12",
        subtitle = "Verifisert og sjekket av fagfolk",
        label = "Nybrukt",
        overlayText = "Fra 4999 kr",
        link = "https://www.marketplace.example/nybrukt/mobil",
        imageUrl = null
    )
    val mockIphone13PhoneElectronics =
        mockIphone12PhoneElectronics.copy(title = "iPhone 13")
    val mockIphone14PhoneElectronics =
        mockIphone12PhoneElectronics.copy(title = "iPhone 14")

    val products = listOf(
        mockIphone12PhoneElectronics,
        mockIphone13PhoneElectronics,
        mockIphone14PhoneElectronics
    )

    // The row and cards read spacing, colours and type styles from FinnTheme, so the preview wraps
    // them in it.
    FinnTheme {
        RefurbishedProductsRow(
            products = products,
            onItemClick = { }
        )
    }
}
