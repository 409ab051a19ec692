/*
 * Composables that draw each kind of row in the global search list: recent and saved suggestions,
 * popular chips, favorites, favorite folders, plain and image results, a location prompt and a
 * load-more row. Every row except the popular chip is built on SearchResultRow, which gets the
 * click handler, padding and arrangement and is filled with a leading image or icon, middle text
 * and an optional trailing element. The two suggestion variants share SearchSuggestionItem and
 * differ only in title color and whether a delete callback is passed. The favorite row reads its
 * favorite state and opens its dialog through objects taken from the Koin root scope unless the
 * caller supplies them.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.ui.globalsearch.getLabel
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButtonStateProducer
import no.fenrivex.favorites.ui.FavoriteDialogFactory
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext
import theme.FinnTheme
import no.fenrivex.globalsearchlib.R
import no.fenrivex.dna.R as DnaR

/**
 * Recent searches draw the title in the link color and always pass buttonOnClick as the delete
 * action, so every recent entry gets a trailing remove button.
 */
@Composable
fun SuggestionRecentSearchItem(
    item: RecentSearchItem,
    onClick: () -> Unit,
    buttonOnClick: () -> Unit,
) {
    SearchSuggestionItem(
        title = item.title,
        titleColor = FinnTheme.warpColors.text.link,
        description = item.subtitle,
        imgUrl = item.imageUrl,
        onClick = onClick,
        deleteButtonOnClick = buttonOnClick,
    )
}

/**
 * Suggestion rows pass deleteButtonOnClick to SearchResultRow as onDelete and also use it to
 * decide whether the trailing icon button is drawn.
 */
@Composable
fun SearchSuggestionItem(
    title: String,
    titleColor: Color,
    description: String?,
    imgUrl: String?,
    onClick: () -> Unit,
    deleteButtonOnClick: (() -> Unit)? = null,
) {
    SearchResultRow(
        onClick = onClick,
        horizontalArrangement = Arrangement.SpaceBetween,
        onDelete = deleteButtonOnClick,
    ) {
        // The text block takes 85% of the width it is offered, leaving the rest of the
        // SpaceBetween row for the optional button. For example, 400dp available gives 340dp of
        // text area.
        Row(
            modifier = Modifier.fillMaxWidth(0.85f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading image appears only for a non-null, non-empty URL; otherwise the text
            // starts at the left edge.
            if (imgUrl.isNotNullOrEmpty()) {
                SuggestionLeadingImage(imgUrl)
            }
            SuggestionMiddleText(title = title, color = titleColor, detail = description)
        }
        // Saved searches pass no callback, so they show no trailing button.
        if (deleteButtonOnClick != null) {
            SearchTrailingIconButton(onClick = deleteButtonOnClick)
        }
    }
}

/**
 * A pill-shaped chip with a 1dp border holding a single caption-style title.
 */
@Composable
fun SearchPopularItem(
    title: String,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the touch ripple inside the circle shape instead of a
    // rectangle.
    Surface(
        modifier = Modifier
            .clip(CircleShape)
            .clickable(
                onClick = onClick,
            ),
        shape = CircleShape,
        color = FinnTheme.warpColors.background.default,
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall,
                vertical = FinnTheme.dimensions.paddingSmall,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = title,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.captionStrong,
            )
        }
    }
}

/**
 * The defaults are looked up in the Koin root scope and wrapped in remember, so the lookup runs
 * once per call site instead of on every recomposition. Callers can pass their own instances
 * instead.
 */
@Composable
fun SearchFavoriteResult(
    item: FavoriteResult,
    onClick: () -> Unit,
    producer: FavoriteButtonStateProducer = remember { GlobalContext.get().scopeRegistry.rootScope.get() },
    factory: FavoriteDialogFactory = remember { GlobalContext.get().scopeRegistry.rootScope.get() },
) {
    val snackbarHandler = localFavoriteSnackbarHandler.current
    val context = LocalContext.current
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(
            modifier = Modifier.fillMaxWidth(0.85f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SearchLeadingImage(item.imgUrl, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            SearchMiddleText(label = getLabel(item), detail = item.description)
        }

        Row(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // adId is a String. A value that does not parse as a Long gives null, and then no
            // heart button is drawn, leaving the trailing Row empty.
            val favoriteId = item.adId.toLongOrNull()

            if (favoriteId != null) {
                // Hotels are favorited under the HOTEL type and everything else under AD. The
                // resulting serverType is what the dialog receives.
                val type = (if (item.isHotel()) FavoriteItemType.HOTEL else FavoriteItemType.AD).serverType

                FilledFavoriteButton(
                    id = favoriteId,
                    hearted = producer.isItemFavorite(favoriteId).collectAsState(false).value,
                    onClick = {
                        factory.showFavoriteDialog(
                            snackbarHandler,
                            context,
                            favoriteId,
                            type,
                            trackingData = FavoritesTrackingParams(
                                pulseVertical = PulseVertical(MarketType.UNKNOWN.toString()),
                            ),
                        )
                    },
                )
            }
        }
    }
}

/**
 * Favorite folder row: round thumbnail and label on the left, a shortened description on the
 * right.
 */
@Composable
fun SearchFavoriteFolderResult(
    item: FavoriteFolderResult,
    onClick: () -> Unit,
) {
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 100dp corner radius is clamped to half the image size, so any thumbnail up to
            // 200dp across comes out as a circle or pill.
            SearchLeadingImage(item.imgUrl, RoundedCornerShape(100.dp))
            SearchMiddleText(label = getLabel(item))
        }
        // Only the text before the first comma is shown. For example, "Oslo, Norway" becomes
        // "Oslo"; a description with no comma is shown whole.
        SearchTrailingText(item.description.substringBefore(","))
    }
}

@Composable
fun SearchResultItem(
    item: Result,
    description: String,
    onClick: () -> Unit,
    isExternal: Boolean,
) {
    SearchResultRow(onClick = onClick, horizontalArrangement = Arrangement.SpaceBetween) {
        // weight(1f) gives the text every bit of width left after the trailing icon is measured,
        // so long labels wrap or truncate instead of pushing the icon off screen.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SearchLeadingIcon()
            SearchMiddleText(label = getLabel(item), detail = description)
        }
        // isExternal only adds the trailing icon; what the click does is left to onClick.
        if (isExternal)
            SearchTrailingIcon()
    }
}

/**
 * Same layout as SearchResultItem but with the item's image in place of the generic icon, and with
 * defaults for description and isExternal.
 */
@Composable
fun SearchResultWithImage(
    item: Result,
    description: String? = "",
    onClick: () -> Unit,
    isExternal: Boolean = false,
) {
    // Medium top and bottom padding make image rows taller than the plain result rows.
    SearchResultRow(
        onClick = onClick,
        horizontalArrangement = Arrangement.SpaceBetween,
        topPadding = FinnTheme.dimensions.paddingMedium,
        bottomPadding = FinnTheme.dimensions.paddingMedium,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SearchLeadingImage(item.imgUrl, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            SearchMiddleText(label = getLabel(item), detail = description)
        }
        if (isExternal)
            SearchTrailingIcon()
    }
}

/**
 * Saved searches use the default text color and pass no delete callback.
 */
@Composable
fun SuggestionSavedSearchItem(
    item: SavedSearchItem,
    onClick: () -> Unit,
) {
    SearchSuggestionItem(
        title = item.title,
        titleColor = FinnTheme.warpColors.text.default,
        description = item.subtitle,
        imgUrl = item.imageUrl,
        onClick = onClick,
    )
}

/**
 * A location prompt framed by dividers above and below.
 */
@Composable
fun SearchLocationPlaceHolder(onClick: () -> Unit) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        GlobalSearchDivider()
        SearchResultRow(
            horizontalArrangement = Arrangement.SpaceBetween,
            onClick = onClick,
        ) {
            Text(
                text = stringResource(R.string.ads_near_me),
                modifier = Modifier.weight(1f),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )

            // The button and the surrounding row both invoke the same onClick, so tapping either
            // one triggers the same action. The button is always enabled.
            FinnButton(
                style = ButtonStyle.Secondary(ButtonSize.Small),
                text = stringResource(R.string.turn_on_location),
                iconConfig = IconConfig(iconResource = DnaR.drawable.ic_location_pin),
                onClick = { onClick.invoke() },
                enabled = true,
            )
        }
        GlobalSearchDivider()
    }
}

@Composable
fun SearchLoadMoreResult(
    item: LoadMoreResult,
    onClick: () -> Unit,
) {
    // When originalQuery is null or empty, nothing is emitted at all, including both dividers.
    if (item.originalQuery.isNotNullOrEmpty()) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            GlobalSearchDivider()
            // No horizontalArrangement is passed here, so this row uses SearchResultRow's default
            // arrangement, unlike the result rows above.
            SearchResultRow(
                topPadding = FinnTheme.dimensions.paddingMedium,
                bottomPadding = FinnTheme.dimensions.paddingMedium,
                onClick = onClick,
            ) {
                SearchLeadingIcon()
                SearchMiddleText(label = getLabel(item))
            }
            GlobalSearchDivider()
        }
    }
}
