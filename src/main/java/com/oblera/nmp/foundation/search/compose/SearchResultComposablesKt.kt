/*
 * Compose building blocks for one search-result entry: a clickable card container, title and
 * detail text styles, a row of info strings, a time-and-location row and a favorite button. The
 * time-and-location row comes in two forms: TimeAndLocation uses the FinnTheme Text helpers in
 * this file, and TimeAndLocationWarp uses WarpText through CreateTimeStamp. Both show the
 * timestamp only when the entry is neither disposed nor promoted. A Long timestamp is formatted
 * with DateUtils.formatTime and gets a spoken content description. If formatting returns null, no
 * timestamp is drawn. Most text here is single-line and ellipsized.
 */
package com.oblera.nmp.foundation.search.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.foundation.search.ui.utils.getTimestampContentDescription
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.ralrizo.search.SearchKey
import theme.FinnTheme

/**
 * Full-width row with the timestamp first and the location after it, spaced by paddingSmall.
 * Either part can be missing; if both are, the row is empty but still adds its top padding.
 */
@Composable
internal fun TimeAndLocation(resultEntry: SearchResultComposeItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(
            top = FinnTheme.dimensions.paddingXSmall,
        ),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A disposed or promoted entry gets no timestamp. For example, a promoted entry that has a
        // location shows only the location.
        when {
            (!resultEntry.isDisposed && !resultEntry.isPromoted) -> {
                // A String timestamp is shown as given. A Long timestamp goes through
                // TimestampItem, which formats it and may draw nothing.
                when (val timestamp = resultEntry.timestamp) {
                    is Timestamp.TimestampString -> TimestampText(timestamp = timestamp.timestampString)
                    is Timestamp.TimestampLong -> TimestampItem(timestamp = timestamp.timestamp)
                    // A missing timestamp draws nothing, and the location is still shown.
                    null -> {}
                }
            }
        }
        // The location is drawn with DetailText's defaults, so it is one line, ellipsized.
        resultEntry.location?.let {
            DetailText(it)
        }
    }
}

/**
 * Warp-styled counterpart of TimestampText and TimestampItem, with the same branching on the
 * Timestamp type. Here WarpText receives only maxLines = 1.
 */
@Composable
private fun CreateTimeStamp(item: SearchResultComposeItem) {
    item.timestamp?.let { timestamp ->
        when (timestamp) {
            is Timestamp.TimestampString -> WarpText(
                text = timestamp.timestampString,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
            )

            is Timestamp.TimestampLong -> {
                // The context is read here in composable scope because the semantics lambda below
                // is not composable and cannot read LocalContext.current.
                val context = LocalContext.current
                val resources = context.resources

                // When formatting returns null, nothing is rendered for this timestamp.
                DateUtils.formatTime(
                    resources,
                    timestamp.timestamp,
                    10,
                )?.let {
                    WarpText(
                        modifier = Modifier.semantics {
                            // The content description is set only when the helper returns
                            // non-null; otherwise the node keeps just its visible text.
                            getTimestampContentDescription(
                                context,
                                timestamp.timestamp,
                                it,
                            )?.let { contentDescription ->
                                this.contentDescription = contentDescription
                            }
                        },
                        text = it,
                        style = WarpTextStyle.Detail,
                        color = WarpTheme.colors.text.subtle,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier is used as given; unlike TimeAndLocation, no fillMaxWidth or top padding
 * is added. Children are spaced by space1.
 */
@Composable
internal fun TimeAndLocationWarp(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Same rule as TimeAndLocation: a disposed or promoted entry shows no timestamp.
        when {
            (!resultEntry.isDisposed && !resultEntry.isPromoted) -> CreateTimeStamp(resultEntry)
        }
        // The location is drawn inline with WarpText in the same subtle detail style as the
        // timestamp.
        resultEntry.location?.also { location ->
            WarpText(
                text = location,
                style = WarpTextStyle.Detail,
                color = WarpTheme.colors.text.subtle,
                maxLines = 1,
            )
        }
    }
}

/**
 * Formats the Long with the context's resources. A null result draws nothing, so callers may get
 * an empty slot.
 */
@Composable
internal fun TimestampItem(timestamp: Long) {
    val context = LocalContext.current
    val resources = context.resources

    DateUtils.formatTime(
        resources,
        timestamp,
        10,
    )?.let {
        // Single-line and ellipsized, with a spoken description added as in CreateTimeStamp.
        Text(
            modifier = Modifier.semantics {
                getTimestampContentDescription(context, timestamp, it)?.let { contentDescription ->
                    this.contentDescription = contentDescription
                }
            },
            text = it,
            style = FinnTheme.typography.detail,
            color = FinnTheme.warpColors.text.subtle,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * With the default SpaceBetween arrangement, two items sit at the start and end edges. An empty
 * list emits no Row at all, so its padding disappears as well.
 */
@Composable
internal fun Info(
    infoItems: List<String>,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    contentPadding: PaddingValues = PaddingValues(
        top = FinnTheme.dimensions.paddingMedium,
        bottom = FinnTheme.dimensions.paddingXSmall,
    ),
) {
    if (infoItems.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.Top,
        ) {
            // Children have no weights, so Row measures them in order. A long first item can leave
            // little width for later ones, which then ellipsize.
            infoItems.forEach { info ->
                Text(
                    text = info,
                    style = FinnTheme.typography.bodyStrong,
                    color = FinnTheme.warpColors.text.default,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * A preformatted timestamp with no extra content description.
 */
@Composable
internal fun TimestampText(timestamp: String) {
    Text(
        text = timestamp,
        style = FinnTheme.typography.detail,
        color = FinnTheme.warpColors.text.subtle,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Disabling minimum touch-target enforcement stops Material from enlarging the button's touch area
 * to the minimum size. The button therefore takes only its own size, for example when overlaid on
 * an image.
 */
@Composable
internal fun FavoriteButtonWithViewModel(
    adId: Long,
    mainSearchKey: SearchKey?,
    onImage: Boolean = true,
    pageType: String? = null,
) {
    // The override applies only inside this block, so sibling components keep normal enforcement.
    CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
        // The tracking params carry only the vertical; the page type has no field there.
        FavoriteButton(
            adId = adId,
            type = FavoriteItemType.AD,
            onImage = onImage,
            trackingData = FavoritesTrackingParams(
                vertical = PulseVerticalHelper.verticalFromSearchKey(mainSearchKey),
            ),
        )
    }
}

/**
 * Bold title, two lines by default. It is focusable and marked as a heading so accessibility
 * services can jump between result titles. With softWrap false, lines break only at explicit
 * newlines, and text that runs past the width is ellipsized.
 */
@Composable
fun TitleStrong(
    title: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
) {
    Text(
        text = title,
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        maxLines = maxLines,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.focusable()
            .semantics { heading() },
    )
}

/**
 * Same as TitleStrong but in the regular body style.
 */
@Composable
fun Title(
    title: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
) {
    Text(
        text = title,
        style = FinnTheme.typography.body,
        color = FinnTheme.warpColors.text.default,
        maxLines = maxLines,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        modifier = modifier.focusable()
            .semantics { heading() },
    )
}

/**
 * Subtle detail text, one line by default. TimeAndLocation uses it for the location.
 */
@Composable
fun DetailText(
    text: String,
    maxLines: Int = 1,
) {
    Text(
        text = text,
        style = FinnTheme.typography.detail,
        color = FinnTheme.warpColors.text.subtle,
        maxLines = maxLines,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The attribute summary as one fixed, ellipsized line in the same style as DetailText.
 */
@Composable
internal fun Attributes(attributes: String) {
    Text(
        modifier = Modifier,
        text = attributes,
        style = FinnTheme.typography.detail,
        color = FinnTheme.warpColors.text.subtle,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * contentPadding goes on the card's outer modifier after the caller's modifier. It spaces the card
 * from its neighbours rather than padding its content, and taps in that margin do not reach
 * onClick.
 */
@Composable
fun SearchResultCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall,
    ),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    content: @Composable () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = modifier.padding(contentPadding),
        shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius),
        backgroundColor = FinnTheme.warpColors.surface.elevated200,
        elevation = elevation,
    ) {
        // The Card adds no inner padding, so content must pad itself.
        content()
    }
}
