/*
 * Draws one search result as a card for a grid, with an image, a price and heading block, an
 * optional location and time line, and either an author or transactional information.
 * RecommerceGridResultItem takes row-level MutableState flags and callbacks and hands them
 * unchanged to LocationAndTime and RecommerceTransactionalInformation, so a caller can share one
 * instance among the cells of a row. The row flag rowHasBottomSection lets a cell without a bottom
 * section add a spacer in its place. MinimalRecommerceGridResultItem reuses only the image and top
 * sections. MeasuredHeadingSpacer measures the heading after layout and pads one-line headings
 * when no extras line is shown.
 */
package com.oblera.nmp.recommerce.search.compose

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.compose.commons.CreateExtras
import com.oblera.nmp.recommerce.search.compose.commons.CreateLabels
import com.oblera.nmp.recommerce.search.compose.commons.LocationAndTime
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.compose.commons.scaledDp
import com.oblera.nmp.recommerce.search.compose.commons.shouldShowBottomSection
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
import com.oblera.nmp.recommerce.search.ui.cell.LabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.PrimaryLabelViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle

/**
 * Full grid cell. fillMaxHeight picks between stretching to the height the parent offers and
 * wrapping content. The two-line flags and callbacks are not read here and only travel down to the
 * middle and bottom sections, while rowHasBottomSection is checked against the entry's own
 * shouldShowBottomSection to decide on the trailing spacer.
 */
@Composable
fun RecommerceGridResultItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((id: String) -> Unit)? = null,
    fillMaxHeight: Boolean = false,
    rowHasBottomSection: Boolean = false,
    rowHasTwoLineLocationTime: MutableState<Boolean> = mutableStateOf(false),
    shouldShowLocationTimeInTwoLines: () -> Unit = {},
    rowHasTwoLineTransactionLabels: MutableState<Boolean> = mutableStateOf(false),
    shouldShowTransactionLabelsInTwoLines: () -> Unit = {},
) {
    // Keying on the ad id ties every remembered value below to that ad, so a slot that starts
    // showing a different ad starts with fresh state instead of reusing the previous ad's listener
    // or measurements.
    key(resultEntry.adId) {
        // The listener is rebuilt only when onClick changes; a null onClick gives a null listener,
        // and thenIfNonNull then adds no clickable modifier at all, so the card is not clickable.
        val singleClickListener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }
        // The snackbar handler is read here, outside NMPTheme, and passed explicitly to
        // ImageSection, which provides it again around FavoriteButton.
        val favoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
        NMPTheme {
            // The clickable modifier comes before clip and padding in the chain, and the bottom
            // padding of space05 plus side padding of space025 are applied inside the clip.
            Card(
                modifier =
                    modifier
                        .thenIfNonNull(singleClickListener) { listener ->
                            Modifier.clickable { listener.onClick(resultEntry.adId) }
                        }
                        .fillMaxWidth()
                        .then(if (fillMaxHeight) Modifier.fillMaxHeight() else Modifier.wrapContentHeight())
                        .clip(WarpTheme.shapes.roundedMedium)
                        .padding(
                            start = WarpTheme.dimensions.space025,
                            end = WarpTheme.dimensions.space025,
                            bottom = WarpTheme.dimensions.space05,
                        ),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                colors =
                    CardDefaults.cardColors(
                        containerColor = WarpTheme.colors.surface.elevated200,
                        contentColor = WarpTheme.colors.text.default,
                    ),
                elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall),
            ) {
                // Card content stacks vertically in this order: image, price and heading, location
                // and time, then author or transactional information.
                ImageSection(resultEntry, favoriteSnackbarHandler)
                TopSection(resultEntry = resultEntry)
                MiddleSection(
                    resultEntry = resultEntry,
                    rowHasTwoLineLocationTime = rowHasTwoLineLocationTime,
                    shouldShowLocationTimeInTwoLines = shouldShowLocationTimeInTwoLines,
                )
                BottomSection(
                    resultEntry = resultEntry,
                    rowHasTwoLineTransactionLabels = rowHasTwoLineTransactionLabels,
                    shouldShowTransactionLabelsInTwoLines = shouldShowTransactionLabelsInTwoLines,
                )
                // Keeps the card height in line with row neighbours that do show a bottom section
                if (rowHasBottomSection && !resultEntry.shouldShowBottomSection()) {
                    Spacer(modifier = Modifier.height(scaledDp(WarpTheme.dimensions.space15)))
                }
            }
        }
    }
}

/**
 * Same card shell as the full item but always wraps its height and shows only the image and top
 * section, so it needs no row state and never adds the bottom spacer.
 */
@Composable
fun MinimalRecommerceGridResultItem(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((id: String) -> Unit)? = null,
) {
    key(resultEntry.adId) {
        val singleClickListener = remember(onClick) { onClick?.let { ComposeSingleClickListenerWithValue(it) } }
        val favoriteSnackbarHandler = LocalFavoriteSnackbarHandler.current
        NMPTheme {
            Card(
                modifier =
                    modifier
                        .thenIfNonNull(singleClickListener) { listener ->
                            Modifier.clickable { listener.onClick(resultEntry.adId) }
                        }
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(WarpTheme.shapes.roundedMedium)
                        .padding(
                            start = WarpTheme.dimensions.space025,
                            end = WarpTheme.dimensions.space025,
                            bottom = WarpTheme.dimensions.space05,
                        ),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                colors =
                    CardDefaults.cardColors(
                        containerColor = WarpTheme.colors.surface.elevated200,
                        contentColor = WarpTheme.colors.text.default,
                    ),
                elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall),
            ) {
                ImageSection(resultEntry, favoriteSnackbarHandler)
                TopSection(resultEntry = resultEntry)
            }
        }
    }
}

/**
 * Shows the price only when the string is non-empty, then the heading, then the extras line, then
 * the measured spacer; the heading's line limit depends on whether any extra has values.
 */
@Composable
fun TopSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        if (resultEntry.priceInfo.isNotEmpty()) {
            WarpText(
                text = resultEntry.priceInfo,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Title4,
            )
        }
        // Counts as having extras only when at least one extra has a non-empty values list; for
        // example, the single extra with values listOf("XL") gives true and caps the heading at
        // one line, while extras whose value lists are all empty give false and allow two lines.
        val hasExtras = resultEntry.extras.flatMap { it.values }.isNotEmpty()
        // Leave room for the extras line when there is one
        val maxLines = if (hasExtras) 1 else 2
        // Copied to a local so the null check below smart-casts it to a non-null String.
        val headingText = resultEntry.heading
        if (headingText != null) {
            // Marked focusable and as a semantic heading so accessibility services can focus it
            // and announce it as a heading.
            WarpText(
                text = headingText,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = WarpTheme.dimensions.space05)
                        .focusable(enabled = true)
                        .semantics { heading() },
                style = WarpTextStyle.Caption,
                maxLines = maxLines,
            )
        }
        CreateExtras(
            Modifier.padding(bottom = WarpTheme.dimensions.space05),
            resultEntry,
        )
        // Receives the same hasExtras value so its measurement uses the same line limit as the
        // heading text above.
        MeasuredHeadingSpacer(resultEntry = resultEntry, hasExtras = hasExtras)
    }
}

/**
 * Emits nothing, not even the top padding, unless both location and timestamp are present;
 * LocationAndTime then receives the row flag and callback as given.
 */
@Composable
fun MiddleSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier,
    rowHasTwoLineLocationTime: MutableState<Boolean>,
    shouldShowLocationTimeInTwoLines: () -> Unit,
) {
    if (resultEntry.location == null || resultEntry.timestamp == null) return
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space05),
    ) {
        LocationAndTime(
            resultEntry = resultEntry,
            rowHasTwoLineLocationTime = rowHasTwoLineLocationTime,
            shouldShowInTwoLines = shouldShowLocationTimeInTwoLines,
        )
    }
}

/**
 * When author is non-null, shows it as one line of subtle detail text; otherwise the elvis branch
 * renders RecommerceTransactionalInformation with a focusable modifier and the row-shared two-line
 * flag and callback.
 */
@Composable
fun BottomSection(
    resultEntry: RecommerceSearchResultItemViewState,
    modifier: Modifier = Modifier,
    rowHasTwoLineTransactionLabels: MutableState<Boolean>,
    shouldShowTransactionLabelsInTwoLines: () -> Unit,
) {
    // The author replaces the transactional information when present
    resultEntry.author?.let { author ->
        WarpText(
            text = author,
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
            maxLines = 1,
        )
    } ?: RecommerceTransactionalInformation(
        modifier.focusable(enabled = true),
        resultEntry,
        true,
        rowHasTwoLineTransactionLabels,
        shouldShowTransactionLabelsInTwoLines,
    )
}

/**
 * Image area with overlays drawn in the same Box: a badge or labels at the top start, and a
 * favorite button at the top end when the ad id converts.
 */
@Composable
internal fun ImageSection(
    resultEntry: RecommerceSearchResultItemViewState,
    favoriteSnackbarHandler: FavoriteSnackbarHandler,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // An aspect ratio of 0.75 is width over height, so a 150 px wide cell gets a 200 px tall
        // image; only the top corners are rounded, with the card's border radius, and the same
        // drawable serves as placeholder, error image and preview image.
        GlideImage(
            imageModel = resultEntry.mainImageViewState?.url,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .clip(
                        RoundedCornerShape(
                            topStart = WarpTheme.dimensions.borderRadius3,
                            topEnd = WarpTheme.dimensions.borderRadius3,
                        ),
                    ),
            placeHolder = painterResource(R.drawable.ic_no_image_background_v2),
            error = painterResource(R.drawable.ic_no_image_background_v2),
            previewPlaceholder = R.drawable.ic_no_image_background_v2,
        )
        // A ribbon and the labels are mutually exclusive: with a ribbon its text is shown as a
        // sponsored-style badge at the top start and CreateLabels is skipped.
        if (resultEntry.ribbon != null) {
            WarpBadge(
                Modifier,
                WarpBadgeStyle.Sponsored,
                resultEntry.ribbon.text,
                Alignment.TopStart,
            )
        } else {
            CreateLabels(resultEntry)
        }
        // The favorite button appears only when adIdLong() returns a value, since FavoriteButton
        // takes that value rather than the string id.
        resultEntry.adIdLong()?.let { adId ->
            Box(modifier = Modifier.align(Alignment.TopEnd)) {
                // Provides again the handler captured at the top of the item, so FavoriteButton
                // reads that handler from the composition local.
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
                    FavoriteButton(
                        Modifier,
                        adId,
                        FavoriteItemType.AD,
                        true,
                        trackingData = FavoritesTrackingParams(pulseVertical = resultEntry.pulseVertical),
                    )
                }
            }
        }
    }
}

/**
 * Measures the heading against the available width and adds a spacer when it fits on a single line,
 * so that cells without extras keep the same height.
 */
@Composable
fun MeasuredHeadingSpacer(
    resultEntry: RecommerceSearchResultItemViewState,
    hasExtras: Boolean,
    modifier: Modifier = Modifier,
) {
    // Starts at 0 and is reset for each ad; onGloballyPositioned writes the measured width after
    // layout, which recomposes the Box and only then enables the measurement below, so on the
    // first pass no spacer is shown.
    val parentWidthPx = remember(resultEntry.adId) { mutableIntStateOf(0) }
    val textMeasurer = rememberTextMeasurer()
    // Not keyed on the ad itself, but inside the grid item the enclosing key(adId) already gives
    // each ad fresh state.
    val headingLineCount = remember { mutableIntStateOf(0) }
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    parentWidthPx.intValue = coordinates.size.width
                },
    ) {
        // Skips measuring until a real width is known, since a zero maxWidth constraint would give
        // a meaningless line count.
        if (parentWidthPx.intValue > 0) {
            // Repeats the heading's line limit from TopSection so the count reflects what is
            // actually drawn; for example, with no extras a heading wrapping to three lines still
            // counts as 2.
            val maxLines = if (hasExtras) 1 else 2
            // Measures with the caption typography and the heading's own line limit; a null
            // heading is measured as empty text.
            headingLineCount.intValue =
                textMeasurer
                    .measure(
                        text = AnnotatedString(resultEntry.heading ?: ""),
                        style = WarpTheme.typography.caption,
                        maxLines = maxLines,
                        constraints = Constraints(maxWidth = parentWidthPx.intValue),
                    ).lineCount
        }
    }
    // The Box and this Spacer are emitted straight into the caller's Column, so the 18 dp spacer,
    // scaled by scaledDp, sits below the extras line; it is added only for a heading that fits on
    // one line when no extras are shown, and a heading that wraps to two lines gets no spacer.
    if (!hasExtras && headingLineCount.intValue == 1) {
        Spacer(modifier = Modifier.height(scaledDp(18.dp)))
    }
}

/**
 * Six previews cover font scales 1, 1.5 and 2, each in light and dark mode, to check wrapping and
 * spacing at larger text sizes.
 */
@Preview(
    name = "Font size 1, bright mode",
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1.5, bright mode",
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    fontScale = 1.5f,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 2, bright mode",
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_NO,
)
@Preview(
    name = "Font size 1, dark mode",
    backgroundColor = 0x000000,
    showBackground = true,
    fontScale = 1f,
    uiMode = UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 1.5, dark mode",
    backgroundColor = 0x000000,
    showBackground = true,
    fontScale = 1.5f,
    uiMode = UI_MODE_NIGHT_YES,
)
@Preview(
    name = "Font size 2, dark mode",
    backgroundColor = 0x000000,
    showBackground = true,
    fontScale = 2f,
    uiMode = UI_MODE_NIGHT_YES,
)
@Composable
internal fun RecommerceGridResultItemPreview() {
    // The sample entry has a ribbon, so the badge is drawn instead of the three labels, and its
    // one extra has a value, so the heading is limited to one line and MeasuredHeadingSpacer adds
    // no spacer.
    val resultEntry =
        RecommerceSearchResultItemViewState(
            adId = "0",
            pulseVertical = PulseVerticalHelper.Recommerce.root,
            priceInfo = "114 034 kr",
            heading = "Google Pixel 9 Pro 128GB",
            location = "Bergen",
            flags = listOf("private"),
            labels = listOf<LabelViewState>(
                PrimaryLabelViewState("fiks_ferdig", "Ship it"),
                SecondaryLabelViewState("seller_pays_shipping", "Free shipping"),
                SecondaryLabelViewState("buy_now", "Buy now"),
            ),
            ribbon = Ribbon("Solgt", RibbonStyle.WARNING),
            extras = listOf(
                ExtraViewState("test", "XL", listOf("XL")),
            ),
        )

    FavoritePreviewWithKoin {
        NMPTheme {
            RecommerceGridResultItem(resultEntry = resultEntry)
        }
    }
}
