/*
 * Renders one search result as an elevated card in list layout, with a fixed-width image on the
 * left and text on the right. RecommerceListResultItemV2 builds the card and passes an image slot
 * and a text slot to ImageWithContentRow, which measures the text first and then gives the image
 * that same height. RecommerceSearchResultContent places a favorite button at the top end over a
 * column. The column stacks TopSection and BottomSection with a spacer between them. The sample
 * view states at the end feed a preview that renders each one at three font scales in light and
 * dark mode.
 */
package com.oblera.nmp.recommerce.search.compose

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.compose.commons.CreateExtras
import com.oblera.nmp.recommerce.search.compose.commons.CreateLabels
import com.oblera.nmp.recommerce.search.compose.commons.LocationAndTime
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceTransactionalInformation
import com.oblera.nmp.recommerce.search.ui.cell.ExtraViewState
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
import kotlin.math.max
import kotlin.math.min
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ComposeSingleClickListenerWithValue
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler

/**
 * Show a single ListResultitem layout. This is the elevated card look, shown in the list layout (not grid layout)
 */
@Composable
@SuppressLint("AutoboxingStateCreation")
fun RecommerceListResultItemV2(
    resultEntry: RecommerceSearchResultItemViewState,
    onClick: ((String) -> Unit)? = null,
    inPreviewMode: Boolean = false,
) {
    // Keyed on onClick, so the wrapper is rebuilt only when a different lambda is passed. A null
    // onClick yields a null listener, and the card then gets no clickable modifier at all.
    val singleClickListener = remember(onClick) {
        onClick?.let { onClickListener ->
            ComposeSingleClickListenerWithValue<String> {
                onClickListener.invoke(it)
            }
        }
    }

    NMPTheme {
        Card(
            modifier = Modifier
                .thenIfNonNull(singleClickListener) {
                    // Added only when the listener exists; every click reports this entry's adId,
                    // not any position or index.
                    Modifier.clickable(onClick = {
                        val singleClickEvent = singleClickListener
                        singleClickEvent?.onClick(resultEntry.adId)
                    })
                }
                .fillMaxWidth()
                .clip(WarpTheme.shapes.roundedMedium)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors = CardDefaults.cardColors(
                containerColor = WarpTheme.colors.surface.elevated200,
                contentColor = WarpTheme.colors.text.default,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall)
        ) {
            // The first lambda fills the left image column and the second fills the text column;
            // ImageWithContentRow decides both sizes.
            ImageWithContentRow(
                imageContent = {
                    Box {
                        val image = resultEntry.mainImageViewState
                        // Covers both a missing image state and an image state without a URL. Only
                        // the start corners are rounded so the picture follows the card's left
                        // edge.
                        if (image?.url == null) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_no_image_background_v2),
                                contentDescription = null,
                                modifier = Modifier
                                    .clip(
                                        RoundedCornerShape(
                                            topStart = WarpTheme.dimensions.borderRadius3,
                                            bottomStart = WarpTheme.dimensions.borderRadius3
                                        )
                                    )
                                    .fillMaxSize()
                            )
                        } else {
                            // Converts the 124.dp column width to pixels at the current density,
                            // so the resolved URL asks for an image as wide as the column; for
                            // example, at density 2.75 this gives 124 × 2.75 = 341 px. This value
                            // must match ImageWithContentRow's default maxImageWidth.
                            val widthPx = with(LocalDensity.current) { 124.dp.toPx() }.toInt()
                            // Recomputed only when the URL or the pixel width changes, so
                            // recomposition does not rebuild the URL. Only the width dimension is
                            // requested, with widthPx and 0 passed to resolveUrl.
                            val url = remember(image.url, widthPx) {
                                UrlResolver(
                                    image.url,
                                    UrlResolver.AddUrlDim.WIDTH
                                ).resolveUrl(widthPx, 0)
                            }
                            // Loading, failure and preview all show the same drawable as the
                            // no-URL branch, so every failure looks the same as a missing image.
                            GlideImage(
                                modifier = Modifier
                                    .clip(
                                        RoundedCornerShape(
                                            topStart = WarpTheme.dimensions.borderRadius3,
                                            bottomStart = WarpTheme.dimensions.borderRadius3
                                        )
                                    )
                                    .fillMaxSize(),
                                imageModel = url,
                                placeHolder = painterResource(id = R.drawable.ic_no_image_background_v2),
                                error = painterResource(id = R.drawable.ic_no_image_background_v2),
                                previewPlaceholder = R.drawable.ic_no_image_background_v2,
                            )
                        }

                        // A ribbon takes priority: it shows as a sponsored badge at the image's
                        // top-start, and the regular labels are then not drawn.
                        if (resultEntry.ribbon != null) {
                            WarpBadge(
                                style = WarpBadgeStyle.Sponsored,
                                text = resultEntry.ribbon.text,
                                alignment = Alignment.TopStart,
                            )
                        } else {
                            CreateLabels(resultEntry = resultEntry)
                        }
                    }
                },
                content = {
                    RecommerceSearchResultContent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .heightIn(min = 124.dp),
                        resultEntry = resultEntry,
                        inPreviewMode = inPreviewMode,
                    )
                }
            )
        }
    }
}

/**
 * Custom row layout for two children. The content is measured first within the width left after
 * the image column. The image is then forced to exactly that column width and to the taller of
 * minHeight or the content height. Both children start at the top, side by side.
 */
@Composable
private fun ImageWithContentRow(
    imageContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
    maxImageWidth: Dp = 124.dp,
    minHeight: Dp = 124.dp,
) {
    Layout(
        content = {
            Box {
                imageContent()
            }
            Box {
                content()
            }
        },
        modifier = Modifier.fillMaxWidth()
    ) { measurables, constraints ->
        val imageMeasurable = measurables[0]
        // The indices follow the order of the two Boxes in the content lambda: the image is 0 and
        // the content is 1. Reordering those Boxes would swap the roles. The content's maximum
        // width is the row width minus the image column. For example, 1080 − 341 = 739 px. The
        // min() clamps the subtraction so the result never goes below 0 on very narrow rows.
        val contentMeasurable = measurables[1]

        // 1. Measure content to define natural height
        val contentPlaceable = contentMeasurable.measure(
            constraints.copy(
                minWidth = 0,
                maxWidth = constraints.maxWidth - min(
                    constraints.maxWidth,
                    maxImageWidth.roundToPx()
                ),
                minHeight = 0
            )
        )

        // 2. Propagate height to image
        val finalHeight = max(minHeight.roundToPx(), contentPlaceable.height)

        // 3. Measure image with fixed dimensions
        val imagePlaceable = imageMeasurable.measure(
            Constraints.fixed(
                width = min(constraints.maxWidth, maxImageWidth.roundToPx()),
                height = finalHeight
            )
        )

        // 4. Layout placement
        layout(
            width = imagePlaceable.width + contentPlaceable.width,
            height = finalHeight
        ) {
            // The image sits at the left edge and the content starts at the image's width. With a
            // 300 px tall content and minHeight 341 px, finalHeight is 341, so the image is 341 ×
            // 341. The content keeps its own 300 px height, anchored at the top.
            imagePlaceable.place(0, 0)
            contentPlaceable.place(imagePlaceable.width, 0)
        }
    }
}

/**
 * The modifier argument is applied to the inner Column only; the outer Box always fills the width.
 * The favorite button is drawn only for entries whose adIdLong() yields a value.
 */
@SuppressLint("AutoboxingStateCreation")
@Composable
fun RecommerceSearchResultContent(
    modifier: Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    inPreviewMode: Boolean,
) {
    // The handler read here is provided again around FavoriteButton, so the button sees the same
    // snackbar handler as this composable's caller.
    val handler = LocalFavoriteSnackbarHandler.current
    Box(modifier = Modifier.fillMaxWidth()) {
        // Aligned to the top end of the Box, so the button shares the corner area with the start
        // of the text column.
        resultEntry.adIdLong()?.let { adId ->
            Box(
                modifier = Modifier.align(alignment = Alignment.TopEnd)
            ) {
                CompositionLocalProvider(
                    value = LocalFavoriteSnackbarHandler provides handler,
                    content = {
                        FavoriteButton(
                            adId = adId,
                            type = FavoriteItemType.AD,
                            trackingData = FavoritesTrackingParams(
                                pulseVertical = resultEntry.pulseVertical
                            )
                        )
                    }
                )
            }
        }

        // The min height of 124.dp matches the image column's minimum. This gives the weighted
        // spacer below room to push BottomSection down when the text is short.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .heightIn(min = 124.dp)
                .padding(WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopSection(
                state = resultEntry
            )
            // In preview mode a fixed gap is used. Otherwise the weighted spacer takes all
            // leftover column height, so BottomSection ends up at the bottom edge.
            if (inPreviewMode) {
                Spacer(Modifier.height(WarpTheme.dimensions.space2))
            } else {
                Spacer(Modifier.weight(1f))
            }
            BottomSection(resultEntry)
        }
    }
}


/**
 * Shows either the author line or the transactional information, never both, followed by location
 * and time, which are always drawn.
 */
@Composable
private fun BottomSection(
    state: RecommerceSearchResultItemViewState
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        state.author?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
            )
        }
        // Runs only when author is null, so the two branches above exclude each other. The
        // focusable modifier lets this block receive focus on its own.
        if (state.author == null) RecommerceTransactionalInformation(
            modifier = Modifier.focusable(),
            resultEntry = state,
            isNewDesignEnabled = true,
        )
        LocationAndTime(Modifier.fillMaxWidth(), state)
    }
}

/**
 * Shows the price (only when non-empty), the heading, the extras and a measured spacer. The number
 * of heading lines depends on whether any extra has values.
 */
@Composable
private fun TopSection(state: RecommerceSearchResultItemViewState) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (state.priceInfo.isNotEmpty()) {
            WarpText(
                text = state.priceInfo,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Title4,
            )
        }
        // Flattens the values of all extras into one list. An extra with an empty values list does
        // not count. For example, one extra with values ["XL"] makes hasExtras true, which limits
        // the heading to 1 line; with no values the heading may use 2.
        val allExtraValues = ArrayList<String>()
        for (extra in state.extras) {
            allExtraValues.addAll(extra.values)
        }
        val hasExtras = allExtraValues.isNotEmpty()

        val headingMaxLines = if (hasExtras) 1 else 2

        // Marked focusable and given heading semantics, so accessibility services can treat the
        // title as a heading. It is skipped entirely when null.
        state.heading?.let {
            WarpText(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space05)
                    .focusable()
                    .semantics { heading() },
                style = WarpTextStyle.Caption,
                maxLines = headingMaxLines,
            )
        }
        CreateExtras(
            Modifier.padding(top = WarpTheme.dimensions.space05),
            resultEntry = state,
        )
        // Receives the same hasExtras flag that set headingMaxLines, so the spacer and the heading
        // follow the same rule.
        MeasuredHeadingSpacer(state, hasExtras)
    }
}


/**
 * Sample entry with a primary label, two secondary labels and one extra with a value. Its heading
 * is therefore limited to one line.
 */
val freeShippingAndBuyNowItem = RecommerceSearchResultItemViewState(
    adId = "1",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "200 kr",
    heading = "Test heading 1",
    location = "Test location 1",
    timestamp = Timestamp.TimestampString("01.12.2024"),
    flags = listOf("private"),
    ribbon = null,
    labels = listOf(
        PrimaryLabelViewState(
            id = "fiks_ferdig",
            text = "Ship it"
        ),
        SecondaryLabelViewState(
            id = "seller_pays_shipping",
            text = "Free shipping"
        ),
        SecondaryLabelViewState(
            id = "buy_now",
            text = "Buy now"
        ),
    ),
    author = null,
    extras = listOf(
        ExtraViewState(
            id = "test",
            label = "XL",
            values = listOf("XL")
        ),
    ),
)

/**
 * Same as the previous sample but without the buy_now secondary label.
 */
val freeShippingItem = RecommerceSearchResultItemViewState(
    adId = "1",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "200 kr",
    heading = "Test heading 2",
    location = "Test location 2",
    timestamp = Timestamp.TimestampString("01.12.2024"),
    flags = listOf("private"),
    ribbon = null,
    labels = listOf(
        PrimaryLabelViewState(
            id = "fiks_ferdig",
            text = "Ship it"
        ),
        SecondaryLabelViewState(
            id = "seller_pays_shipping",
            text = "Free shipping"
        ),
    ),
    author = null,
    extras = listOf(
        ExtraViewState(
            id = "test",
            label = "XL",
            values = listOf("XL")
        ),
    ),
)

/**
 * Passes no extras, so this sample shows the heading with up to two lines.
 */
val buyNowItem = RecommerceSearchResultItemViewState(
    adId = "1",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "200 kr",
    heading = "Test heading 3",
    location = "Test location 3",
    timestamp = Timestamp.TimestampString("01.12.2024"),
    flags = listOf("private"),
    ribbon = null,
    labels = listOf(
        PrimaryLabelViewState(
            id = "fiks_ferdig",
            text = "Ship it"
        ),
        SecondaryLabelViewState(
            id = "buy_now",
            text = "Buy now"
        ),
    ),
    author = null,
)

/**
 * Sets labels to null and passes no extras, giving a card without labels.
 */
val nonTransactionalItem = RecommerceSearchResultItemViewState(
    adId = "1",
    pulseVertical = PulseVerticalHelper.Recommerce.root,
    priceInfo = "200 kr",
    heading = "Test heading 3",
    location = "Test location 3",
    timestamp = Timestamp.TimestampString("01.12.2024"),
    flags = listOf("private"),
    ribbon = null,
    labels = null,
    author = null,
)

/**
 * The preview renders these samples in this list order, top to bottom.
 */
val items = listOf(
    freeShippingAndBuyNowItem,
    freeShippingItem,
    buyNowItem,
    nonTransactionalItem,
)

/**
 * There are six previews: font scales 1, 1.5 and 2, each in light and dark mode. Only the
 * light-mode ones set an explicit white background.
 */
@Preview(
    name = "Font size 1, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1.5, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 2, bright mode",
    showBackground = true,
    backgroundColor = 0xFFFFFF,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Font size 1, dark mode",
    showBackground = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 1.5, dark mode",
    showBackground = true,
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    name = "Font size 2, dark mode",
    showBackground = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Passes no onClick, so the preview cards are not clickable. inPreviewMode is true, so each card
 * uses the fixed spacer instead of the weighted one.
 */
@Composable
fun RecommerceListResultItemPreviewV2() {
    NMPTheme {
        Column {
            items.forEach { item ->
                RecommerceListResultItemV2(
                    resultEntry = item,
                    inPreviewMode = true,
                )
            }
        }
    }
}
