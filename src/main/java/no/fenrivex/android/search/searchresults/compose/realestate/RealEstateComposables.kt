/*
 * Composables that render one real-estate search result as a card, in a regular layout and a
 * large-screen layout. Each layout stacks a caller-supplied image area, an optional coloured
 * highlight line, a logo and author row, and the listing's text details. After these comes a row
 * holding a status ribbon and a favourite button. A check on the entry's main search key decides
 * whether the logo, highlight line and viewing chip appear at all. All data comes from one
 * SearchResultComposeItem, and no state is kept between calls.
 */
package no.fenrivex.android.search.searchresults.compose.realestate

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.oblera.nmp.warp.NMPTheme
import java.util.Date
import no.fenrivex.android.search.R
import no.fenrivex.android.search.searchresults.compose.SearchResultCard
import no.fenrivex.android.search.searchresults.compose.Attributes
import no.fenrivex.android.search.searchresults.compose.Info
import no.fenrivex.android.search.searchresults.compose.TitleStrong
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchui.cell.DottedListBuilder
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.status.FinnStatusCornerRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import theme.FinnTheme

/**
 * Flag value in the entry's flags list that turns off the viewing chip in shouldShowViewings.
 */
const val IS_PLANNED_FLAG = "coming_for_sale"
/**
 * Prefix of the styling entry that carries the highlight colour. The rest of the entry is a colour
 * string, e.g. "highlight_colour:#FF0000".
 */
const val HIGHLIGHT_COLOR_PREFIX = "highlight_colour:"

/**
 * Test tags let UI tests find nodes. The highlight-line tag ends in a space because HighlightLine
 * appends the colour's ARGB integer to it.
 */
const val LARGE_IMAGE_TEST_TAG = "Highlight listing image large"
const val MEDIUM_IMAGE_TEST_TAG = "Highlight listing image medium"
const val SMALL_IMAGE_TEST_TAG = "Small image"
const val LOGO_IMAGE_TEST_TAG = "Logo image"
const val HIGHLIGHT_LINE_TEST_TAG = "Highlight line color "

/**
 * Regular layout: details sit under the image, and the viewing chip gets its own padded row under
 * the details.
 */
@Composable
fun RealEstateMediumAndLargeWrapper(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit
) {
    SearchResultCard(modifier = modifier, onClick = onClick) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            imageArea()
            HighlightLine(resultEntry)
            // No content lambda is passed, so this row appears only when the entry has an author.
            LogoAndOrgName(resultEntry)
            RealEstateCommon(modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ), resultEntry = resultEntry)
            // The check here, on top of the one inside Viewing, stops an empty padded Box from
            // adding bottom space when there is no chip.
            if (shouldShowViewings(resultEntry)) {
                Box(
                    modifier = Modifier.padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium,
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Viewing(resultEntry)
                }
            }
        }
        // Declared after the Column inside the card content. Its Spacer takes all free width,
        // which pushes the favourite button to the far end and leaves the ribbon, if any, at the
        // start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            resultEntry.ribbon?.let {
                FinnStatusCornerRibbon(ribbon = it)
            }
            Spacer(Modifier.weight(1f))
            RealEstateFavoriteButton(resultEntry = resultEntry, compact = true)
        }
    }
}

@Composable
fun RealEstateCommon(resultEntry: SearchResultComposeItem, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        resultEntry.heading?.let { TitleStrong(title = it) }
        resultEntry.location?.let {
            Location(
                location = it,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall)
            )
        }
        resultEntry.infoItems?.let { Info(infoItems = it) }
        resultEntry.primaryAttributes?.let { Attributes(attributes = it) }
        resultEntry.secondaryAttributes?.let { Attributes(attributes = it) }
    }
}

/**
 * Builds the row above the details. An optional logo comes first, then the author text with weight
 * 1, then any extra content, so the extra content ends up at the trailing edge.
 */
@Composable
fun LogoAndOrgName(resultEntry: SearchResultComposeItem, content: (@Composable RowScope.() -> Unit)? = null) {
    // If there is no author and no content, nothing is drawn, even when the entry has a logo.
    if (resultEntry.author != null || content != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo is shown only for the search keys accepted by supportsVeksthusPremiumTypes.
            // For other keys it is skipped even if the entry has one.
            if (supportsVeksthusPremiumTypes(resultEntry)) {
                resultEntry.logo?.let { logo ->
                    NMPTheme {
                        ImageWithNmpColorPlaceholder(
                            logo,
                            modifier = Modifier
                                .height(24.dp)
                                .width(45.dp),
                            false,
                            contentScale = ContentScale.Fit,
                            testTag = LOGO_IMAGE_TEST_TAG
                        )
                    }
                }
            }

            resultEntry.author?.let { author ->
                Text(
                    text = author,
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (resultEntry.logo != null && supportsVeksthusPremiumTypes(resultEntry)) {
                                Modifier.padding(
                                    horizontal = FinnTheme.dimensions.paddingMediumSmall,
                                    vertical = 0.dp
                                )
                            } else {
                                Modifier
                            }
                        ),
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detail,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Runs the extra content in the same RowScope, after the author, so it can use Row
            // modifiers such as weight.
            content?.invoke(this)

        }
    }
}

/**
 * Large-screen layout. Location moves into the logo row, and the attributes share one wrapping row
 * with the viewing chip instead of stacking.
 */
@Composable
fun RealEstateMediumAndLargeWrapperLargeScreen(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit
) {
    SearchResultCard(modifier = modifier, onClick = onClick) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            imageArea()
            HighlightLine(resultEntry)
            // Location is passed as row content, so it sits at the trailing edge next to the
            // author. Because content is never null here, the row is always drawn, even with no
            // author and no location.
            LogoAndOrgName(resultEntry, content = {
                resultEntry.location?.let {
                    Location(location = it)
                }
            })
            Column(modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMediumSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                resultEntry.heading?.let { TitleStrong(title = it, modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall), 1) }
                resultEntry.infoItems?.let {
                    Info(
                        infoItems = it,
                        horizontal = Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall)
                    )
                }
                // SpaceBetween places the attribute text at the start and the viewing chip at the
                // end. When both don't fit on one line, the chip wraps below with paddingXSmall
                // between lines.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    mainAxisAlignment = MainAxisAlignment.SpaceBetween,
                    mainAxisSpacing = FinnTheme.dimensions.paddingMedium,
                    crossAxisAlignment = FlowCrossAxisAlignment.Center,
                    crossAxisSpacing = FinnTheme.dimensions.paddingXSmall
                ) {
                    // Merges primary and secondary attributes into one dotted list. The builder
                    // may return null, in which case no Attributes text is drawn.
                    val collapsedAttributes = DottedListBuilder()
                        .add(resultEntry.primaryAttributes)
                        .add(resultEntry.secondaryAttributes)
                        .build()
                    collapsedAttributes?.let { Attributes(it) }
                    // No outer check is needed here: Viewing draws nothing when shouldShowViewings
                    // is false, and an empty child takes no space in the FlowRow.
                    Viewing(resultEntry)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            resultEntry.ribbon?.let {
                FinnStatusCornerRibbon(ribbon = it)
            }
            Spacer(Modifier.weight(1f))
            RealEstateFavoriteButton(resultEntry = resultEntry, compact = true)
        }
    }
}

// Draws a line in the highlight colour taken from the listing's styling entries.
@Composable
fun HighlightLine(resultEntry: SearchResultComposeItem) {
    // The highlight line is shown only for the same search keys that allow the logo.
    if (supportsVeksthusPremiumTypes(resultEntry)) {
        // Takes the first styling entry with the prefix and strips the prefix, e.g.
        // "highlight_colour:#FF0000" becomes "#FF0000". With no styling list or no match the
        // result is null, and no line is drawn.
        val hexColor =
            resultEntry.styling?.find { it.startsWith(HIGHLIGHT_COLOR_PREFIX) }
                ?.replace(HIGHLIGHT_COLOR_PREFIX, "")
        if (hexColor.isNotNullOrEmpty()) {
            // parseColor reads forms such as #RRGGBB or #AARRGGBB. #FF0000 gives ARGB 0xFFFF0000,
            // which toArgb returns as the signed int -65536, so the test tag becomes "Highlight
            // line color -65536".
            val color = Color(AndroidColor.parseColor(hexColor))
            Divider(
                modifier = Modifier
                    .testTag("$HIGHLIGHT_LINE_TEST_TAG${color.toArgb()}")
                    .fillMaxWidth(),
                color = color,
                thickness = 4.dp,
            )
        }
    }
}

/**
 * Renders a rounded, bordered chip describing the next viewing, or nothing when viewings are not
 * shown for this entry.
 */
@Composable
fun Viewing(resultEntry: SearchResultComposeItem, modifier: Modifier = Modifier) {
    if (shouldShowViewings(resultEntry)) {
        // Only the first viewing time is used. getOrNull gives null for an empty list, just as for
        // a missing one.
        val viewingDate: Date? = resultEntry.viewingTimes?.getOrNull(0)
        // The order matters: a date today also counts as today-or-future, so the same-day branch
        // must come first. A viewing at 09:00 today shows the time-of-day text even after 09:00
        // has passed. A viewing tomorrow shows the short date. A past date or no date falls
        // through to the by-appointment text.
        val viewingAsText = when {
            viewingDate != null && DateUtils.isSameDayAs(viewingDate, Date()) -> getViewingDateTodayFormatted(viewingDate)
            viewingDate != null && DateUtils.isTodayOrInTheFuture(viewingDate) -> getViewingDateFormatted(viewingDate)
            else -> stringResource(id = R.string.realestate_showing_by_appointment)
        }
        Text(
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = FinnTheme.warpColors.border.default,
                    shape = RoundedCornerShape(22.dp)
                )
                .padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingXSmall
                ),
            text = viewingAsText,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.detail
        )
    }
}

/**
 * The tracking vertical is derived from the entry's main search key. withBackground is passed
 * through as onImage, and the item is always favourited as an ad by its adId.
 */
@Composable
fun RealEstateFavoriteButton(resultEntry: SearchResultComposeItem, compact: Boolean = false, withBackground: Boolean = false) {
    val vertical = PulseVerticalHelper.verticalFromSearchKey(resultEntry.mainSearchKey)
    FavoriteButton(
        adId = resultEntry.adId,
        type = FavoriteItemType.AD,
        onImage = withBackground,
        trackingData = FavoritesTrackingParams(vertical = vertical)
    )
}

/**
 * Fills the showing string resource with the short viewing date.
 */
@Composable
private fun getViewingDateFormatted(viewingDate: Date): String {
    return stringResource(
        id = R.string.realestate_showing,
        DateUtils.toViewingDateShort(viewingDate)
    )
}

/**
 * Fills the today string resource with only the time of day, since the day is implied.
 */
@Composable
private fun getViewingDateTodayFormatted(viewingDate: Date): String {
    val timeOfDay = DateUtils.toTimeOfDay(viewingDate)
    return stringResource(
        id = R.string.realestate_showing_today,
        timeOfDay
    )
}

/**
 * Single-line, subtle caption text; a long location is cut off with an ellipsis.
 */
@Composable
fun Location(location: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = location,
        color = FinnTheme.warpColors.text.subtle,
        style = FinnTheme.typography.caption,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * True only for four real-estate search keys: homes, new buildings, planned projects and leisure
 * sale. Any other key, including a null one, gives false.
 */
private fun supportsVeksthusPremiumTypes(item: SearchResultComposeItem): Boolean {
    return item.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES ||
        item.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS ||
        item.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_PLANNEDPROJECT ||
        item.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE
}

// Listings flagged as coming for sale show no viewings.
private fun shouldShowViewings(item: SearchResultComposeItem): Boolean {
    // The comparison with false also means a null flags list hides viewings. Viewings show only
    // when flags exist and lack the planned flag. For search keys outside the four, the result is
    // always false.
    return if (supportsVeksthusPremiumTypes(item)) {
        item.flags?.contains(IS_PLANNED_FLAG) == false
    } else {
        false
    }
}
