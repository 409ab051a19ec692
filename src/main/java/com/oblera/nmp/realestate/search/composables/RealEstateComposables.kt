/*
 * Renders real-estate search results as cards: two card layouts, one for regular screens and one
 * for large screens, each fill an image slot and then add a colour highlight line, a logo and
 * author row, heading and attribute text, and a viewing chip. After that they add a row with a
 * status ribbon and a favourite button. One SearchResultComposeItem is passed down to every
 * sub-composable. Nothing is shared between them except a remembered flag in LogoAndOrgName. The
 * helper extensions at the bottom pick which features apply, based on mainSearchKey and flags.
 */
package com.oblera.nmp.realestate.search.composables

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.oblera.nmp.foundation.search.compose.Attributes
import com.oblera.nmp.foundation.search.compose.Info
import com.oblera.nmp.foundation.search.compose.SearchResultCard
import com.oblera.nmp.foundation.search.compose.TitleStrong
import com.oblera.nmp.foundation.search.ui.cell.DottedListBuilder
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.NMPTheme
import java.util.Date
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.status.StatusCornerRibbon
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.ralrizo.search.SearchKey
import theme.FinnTheme

/**
 * Marks the styling entry that carries the highlight colour. HighlightLine strips this prefix and
 * parses the rest, so "highlight_colour:#FF0000" yields "#FF0000".
 */
const val HIGHLIGHT_COLOR_PREFIX = "highlight_colour:"
/**
 * When this value is in flags, shouldShowViewings returns false and the viewing chip is hidden.
 */
const val IS_PLANNED_FLAG = "coming_for_sale"

/**
 * Regular-screen card: the caller-supplied image comes first, then the text details stacked by
 * RealEstateCommon, with location on its own line.
 */
@Composable
fun RealEstateMediumAndLargeWrapper(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit,
) {
    SearchResultCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        // The Column and the ribbon/favourite Row are emitted in this order inside the card
        // content, so the Row is drawn after the body.
        Column {
            imageArea()

            HighlightLine(resultEntry = resultEntry)

            LogoAndOrgName(
                resultEntry = resultEntry,
            )

            RealEstateCommon(
                resultEntry = resultEntry,
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMediumSmall,
                    bottom = FinnTheme.dimensions.paddingMedium,
                ),
            )

            // This guard also keeps the padded Box out of the layout when Viewing would render
            // nothing, so no empty bottom padding is added.
            if (resultEntry.shouldShowViewings()) {
                Box(
                    modifier = Modifier.padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium,
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Viewing(resultEntry = resultEntry)
                }
            }
        }

        // The weighted Spacer pushes the favourite button to the end edge even when there is no
        // ribbon.
        Row(modifier = Modifier.fillMaxWidth()) {
            resultEntry.ribbon?.let {
                StatusCornerRibbon(
                    ribbon = it,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // enabled = true is forwarded to FavoriteButton as onImage = true.
            RealEstateFavoriteButton(resultEntry = resultEntry, enabled = true)
        }
    }
}

/**
 * Large-screen card: location moves into the logo row's trailing slot, the heading is clipped to
 * one line, and the attributes share a wrapping row with the viewing chip.
 */
@Composable
fun RealEstateMediumAndLargeWrapperLargeScreen(
    modifier: Modifier = Modifier,
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
    imageArea: @Composable ColumnScope.() -> Unit,
) {
    SearchResultCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        Column {
            imageArea()

            HighlightLine(resultEntry = resultEntry)

            // The trailing lambda is always non-null here, so LogoAndOrgName always emits its row,
            // even when location, author and logo are all null.
            LogoAndOrgName(
                resultEntry = resultEntry,
                tailingContent = {
                    resultEntry.location?.let { Location(it) }
                },
            )

            Column(
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMediumSmall,
                    bottom = FinnTheme.dimensions.paddingMedium,
                ),
            ) {
                resultEntry.heading?.let {
                    TitleStrong(
                        title = it,
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                        maxLines = 1,
                    )
                }

                resultEntry.infoItems?.let {
                    Info(infoItems = it, horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMediumSmall))
                }

                // FlowRow wraps the attributes and the viewing chip onto a new line when they do
                // not fit. SpaceBetween places them at opposite ends when they share one line.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    mainAxisAlignment = MainAxisAlignment.SpaceBetween,
                    mainAxisSpacing = FinnTheme.dimensions.paddingMedium,
                    crossAxisAlignment = FlowCrossAxisAlignment.Center,
                    crossAxisSpacing = FinnTheme.dimensions.paddingXSmall,
                ) {
                    // The primary and secondary attributes are merged into one dotted list. When
                    // build() returns null, the Attributes text is skipped.
                    DottedListBuilder()
                        .add(resultEntry.primaryAttributes)
                        .add(resultEntry.secondaryAttributes)
                        .build()?.let {
                            Attributes(attributes = it)
                        }
                    // Unlike the regular card, this call has no outer guard and relies on
                    // Viewing's own shouldShowViewings check.
                    Viewing(resultEntry = resultEntry)
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth()) {
            resultEntry.ribbon?.let {
                StatusCornerRibbon(
                    ribbon = it,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            RealEstateFavoriteButton(resultEntry = resultEntry, enabled = true)
        }
    }
}

/**
 * Stacks heading, location, info items and both attribute lists in that order. Each null field is
 * skipped and leaves no space behind.
 */
@Composable
fun RealEstateCommon(
    resultEntry: SearchResultComposeItem,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        resultEntry.heading?.let {
            TitleStrong(
                title = it,
            )
        }

        resultEntry.location?.let {
            Location(
                location = it,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
            )
        }

        resultEntry.infoItems?.let {
            Info(
                infoItems = it,
            )
        }

        resultEntry.primaryAttributes?.let {
            Attributes(
                attributes = it,
            )
        }

        resultEntry.secondaryAttributes?.let {
            Attributes(
                attributes = it,
            )
        }
    }
}

/**
 * Builds the logo and author row. tailingContent runs inside the same RowScope, after the author
 * text.
 */
@Composable
fun LogoAndOrgName(
    resultEntry: SearchResultComposeItem,
    tailingContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // The row appears only when author, logo or tailingContent is present. externalPartnerName is
    // read only inside it.
    if (resultEntry.author != null || resultEntry.logo != null || tailingContent != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cached per resultEntry. `or` evaluates both checks, and the result allows the logo
            // for the four premium search keys and for lettings.
            val supportVeksthusPremiumTypes = remember(resultEntry) { resultEntry.supportsVeksthusPremiumTypes() or resultEntry.isLetting() }

            if (supportVeksthusPremiumTypes) {
                resultEntry.logo?.let {
                    NMPTheme {
                        ImageWithNmpColorPlaceholder(
                            it,
                            Modifier.height(24.dp).width(45.dp),
                            false,
                            ContentScale.Fit,
                            contentDescription = LOGO_IMAGE_TEST_TAG,
                        )
                    }
                }
            }

            // Author takes priority. externalPartnerName is used only when author is null.
            val secondaryText = resultEntry.author ?: resultEntry.externalPartnerName

            if (secondaryText != null) {
                // weight(1f) makes the text fill the leftover width, which pushes any trailing
                // content to the end. Horizontal padding is added only when a logo is actually
                // drawn to its left.
                AuthorText(
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (resultEntry.logo != null && supportVeksthusPremiumTypes) {
                                Modifier.padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                            } else {
                                Modifier
                            },
                        ),
                    text = secondaryText,
                )
            }

            // Passing `this` gives the trailing lambda this Row's scope, so it can use weight or
            // alignment modifiers.
            tailingContent?.invoke(this)
        }
    }
}

/**
 * Draws a 4dp full-width coloured line, only for the premium search keys and only when a highlight
 * styling entry exists.
 */
@Composable
fun HighlightLine(resultEntry: SearchResultComposeItem) {
    if (resultEntry.supportsVeksthusPremiumTypes()) {
        // Only the first styling entry that starts with the prefix is used. Later matches are
        // ignored.
        val highlightColor = resultEntry.styling?.firstOrNull {
            it.startsWith(HIGHLIGHT_COLOR_PREFIX)
        }?.replace(HIGHLIGHT_COLOR_PREFIX, "")?.takeIf { it.isNotNullOrEmpty() }

        highlightColor?.let { hexColor ->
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
 * Single-line caption in the subtle text colour. Longer locations end in an ellipsis.
 */
@Composable
fun Location(
    location: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier,
        text = location,
        style = FinnTheme.typography.caption,
        overflow = TextOverflow.Ellipsis,
        color = FinnTheme.warpColors.text.subtle,
        maxLines = 1,
    )
}

/**
 * enabled is passed as FavoriteButton's onImage and defaults to false. The tracking vertical is
 * derived from mainSearchKey.
 */
@Composable
fun RealEstateFavoriteButton(
    resultEntry: SearchResultComposeItem,
    enabled: Boolean = false,
) {
    FavoriteButton(
        adId = resultEntry.adId,
        type = FavoriteItemType.AD,
        onImage = enabled,
        trackingData = FavoritesTrackingParams(
            vertical = PulseVerticalHelper.verticalFromSearchKey(resultEntry.mainSearchKey),
        ),
    )
}

/**
 * Shows a bordered pill with the first viewing time. It renders nothing when shouldShowViewings is
 * false.
 */
@Composable
fun Viewing(
    resultEntry: SearchResultComposeItem,
    modifier: Modifier = Modifier,
) {
    if (resultEntry.shouldShowViewings()) {
        // getOrNull(0) gives null for both a null list and an empty list.
        val viewingDate = resultEntry.viewingTimes?.getOrNull(0)

        // The branches are checked in order. A viewing today shows only the time of day. A later
        // date shows the short date (today would also pass the second check, but the first branch
        // catches it). A past date, or no date, falls through to the by-appointment text.
        val viewingText = if (viewingDate != null && DateUtils.isSameDayAs(viewingDate, Date())) {
            getViewingDateTodayFormatted(date = viewingDate)
        } else if (viewingDate != null && DateUtils.isTodayOrInTheFuture(viewingDate)) {
            getViewingDateFormatted(date = viewingDate)
        } else {
            stringResource(id = R.string.realestate_showing_by_appointment)
        }

        // The 22dp corner radius together with the small padding gives the chip its pill shape.
        Text(
            text = viewingText,
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = FinnTheme.warpColors.border.default,
                    shape = RoundedCornerShape(22.dp),
                )
                .padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingXSmall,
                ),
            style = FinnTheme.typography.detail,
            color = FinnTheme.warpColors.text.default,
        )
    }
}

/**
 * Single-line detail text in the subtle colour. The caller supplies the modifier, which carries
 * the weight and padding.
 */
@Composable
fun AuthorText(
    modifier: Modifier,
    text: String,
) {
    Text(
        modifier = modifier,
        text = text,
        style = FinnTheme.typography.detail,
        overflow = TextOverflow.Ellipsis,
        color = FinnTheme.warpColors.text.subtle,
        maxLines = 1,
    )
}

@Composable
fun getViewingDateFormatted(date: Date): String {
    return stringResource(id = R.string.realestate_showing, DateUtils.toViewingDateShort(date))
}

/**
 * Same as getViewingDateFormatted, but it formats only the time of day into the "today" string.
 */
@Composable
fun getViewingDateTodayFormatted(date: Date): String {
    return stringResource(id = R.string.realestate_showing_today, DateUtils.toTimeOfDay(date))
}

// region Helper functions

fun SearchResultComposeItem.isLetting() = mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LETTINGS

/**
 * True for homes, new buildings, planned projects and leisure sales. Lettings and all other keys
 * return false.
 */
fun SearchResultComposeItem.supportsVeksthusPremiumTypes() = when {
    this.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_HOMES -> true
    this.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS -> true
    this.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_PLANNEDPROJECT -> true
    this.mainSearchKey == SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE -> true
    else -> false
}

/**
 * flags must be non-null and lack IS_PLANNED_FLAG. For example, flags = null gives null == false,
 * which is false, so the chip is hidden. flags = [] gives true for a premium key.
 */
fun SearchResultComposeItem.shouldShowViewings() = supportsVeksthusPremiumTypes() && flags?.contains(IS_PLANNED_FLAG) == false

// endregion

const val HIGHLIGHT_LINE_TEST_TAG = "Highlight line color "
const val MEDIUM_IMAGE_TEST_TAG = "Highlight listing image medium"
const val LARGE_IMAGE_TEST_TAG = "Highlight listing image large"
const val SMALL_IMAGE_TEST_TAG = "Small image"
/**
 * Used as the logo image's contentDescription in LogoAndOrgName.
 */
const val LOGO_IMAGE_TEST_TAG = "Logo image"
