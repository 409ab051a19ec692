/*
 * Compose pieces for one search result entry: title, detail, attribute and info texts, a row with
 * time and location, a favorite button wrapper and a clickable card to hold them. TimeAndLocation
 * picks a timestamp composable from the Timestamp variant and then places the location, shown
 * through DetailText, in the same row. Every Text here turns off soft wrapping and ends overflow
 * with an ellipsis, and takes its colors and typography from FinnTheme. SearchResultCard draws no
 * content of its own; callers pass it in as the content lambda.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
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
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.compose.Timestamp
import no.fenrivex.searchui.utils.getTimestampContentDescription
import no.ralrizo.search.SearchKey
import theme.FinnTheme

@Composable
fun TimeAndLocation(resultEntry: SearchResultComposeItem) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingXSmall),
        horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Disposed or promoted entries get no timestamp, but their location is still shown.
        if (!resultEntry.isDisposed && !resultEntry.isPromoted) {
            // A null timestamp draws nothing. A TimestampString is shown as given, while a
            // TimestampLong is formatted first.
            resultEntry.timestamp?.let { timestamp ->
                when (timestamp) {
                    is Timestamp.TimestampString -> TimestampText(timestamp.timestampString)
                    is Timestamp.TimestampLong -> TimestampItem(timestamp.timestamp)
                }
            }
        }
        // With spacedBy, the gap only appears between children that exist, so a missing timestamp
        // or location leaves no empty space.
        resultEntry.location?.let {
            DetailText(it)
        }
    }
}

@Composable
fun TimestampText(timestamp: String) {
    Text(
        text = timestamp,
        style = FinnTheme.typography.detail,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}

@Composable
fun TimestampItem(timestamp: Long) {
    val context = LocalContext.current
    // If the formatter returns null, the also block is skipped and nothing is drawn for this
    // timestamp.
    val formattedTime = DateUtils.formatTime(context.resources, timestamp, 10)
    formattedTime?.also {
        Text(
            text = it,
            style = FinnTheme.typography.detail,
            color = FinnTheme.warpColors.text.subtle,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            modifier = Modifier.semantics {
                // The content description is set only when the helper returns non-null. Otherwise
                // accessibility services read the visible formatted text.
                getTimestampContentDescription(context, timestamp, it)?.let { description ->
                    contentDescription = description
                }
            }
        )
    }
}

@Composable
fun Info(
    infoItems: List<String>,
    horizontal: Arrangement.Horizontal = Arrangement.SpaceBetween,
    values: PaddingValues = PaddingValues(
        top = FinnTheme.dimensions.paddingMedium,
        bottom = FinnTheme.dimensions.paddingXSmall
    )
) {
    // An empty list draws no Row, so the padding is not applied either.
    if (infoItems.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(values),
            horizontalArrangement = horizontal,
            verticalAlignment = Alignment.Top
        ) {
            // Each item stays on one line. With the default SpaceBetween, two items sit at the two
            // edges, and three have the middle one centred between them.
            infoItems.forEach {
                Text(
                    text = it,
                    color = FinnTheme.warpColors.text.default,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoriteButtonWithViewModel(
    adId: Long,
    mainSearchKey: SearchKey?,
    onImage: Boolean = true
) {
    // Lets the favorite button keep its own size instead of the minimum touch target size
    CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
        // The tracking vertical comes from mainSearchKey, which can be null. onImage is passed
        // through unchanged.
        FavoriteButton(
            adId = adId,
            trackingData = FavoritesTrackingParams(pulseVertical = PulseVerticalHelper.verticalFromSearchKey(mainSearchKey)),
            type = FavoriteItemType.AD,
            onImage = onImage
        )
    }
}

@Composable
fun TitleStrong(title: String, modifier: Modifier = Modifier, maxLines: Int = 2) {
    // This differs from Title only in using bodyStrong. The caller's modifier comes first, then
    // focusable and the heading role, so accessibility users can move between results by heading.
    Text(
        text = title,
        color = FinnTheme.warpColors.text.default,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines,
        style = FinnTheme.typography.bodyStrong,
        modifier = modifier
            .focusable()
            .semantics { heading() }
    )
}

@Composable
fun Title(title: String, modifier: Modifier = Modifier, maxLines: Int = 2) {
    // Same as TitleStrong except for the body style.
    Text(
        text = title,
        color = FinnTheme.warpColors.text.default,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines,
        style = FinnTheme.typography.body,
        modifier = modifier
            .focusable()
            .semantics { heading() }
    )
}

@Composable
fun DetailText(text: String, maxLines: Int = 1) {
    // Same look as Attributes, but the number of lines can be set. Attributes is always one line.
    Text(
        text = text,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = maxLines,
        style = FinnTheme.typography.detail
    )
}

@Composable
fun Attributes(attributes: String) {
    Text(
        text = attributes,
        color = FinnTheme.warpColors.text.subtle,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = FinnTheme.typography.detail
    )
}

/**
 * The opt-in is needed because the clickable Card overload that takes onClick is experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchResultCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    values: PaddingValues = PaddingValues(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall
    ),
    elevation: Dp = FinnTheme.dimensions.elevationMedium,
    content: @Composable () -> Unit
) {
    // The padding is added to the modifier outside the Card, so it spaces the card from its
    // neighbours instead of padding its content. A tap anywhere on the card calls onClick.
    Card(
        onClick = onClick,
        modifier = modifier
            .padding(values),
        shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius),
        backgroundColor = FinnTheme.warpColors.surface.elevated200,
        elevation = elevation,
    ) {
        content()
    }
}
