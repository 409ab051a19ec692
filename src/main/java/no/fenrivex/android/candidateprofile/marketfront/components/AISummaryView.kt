/*
 * Shows a summary of one job ad, built from AI-generated data, and falls back to fields on the
 * DiscoveryAdItem wherever the summary has no value. AISummarySheetContent stacks a header and a
 * divider, then either a loading spinner or a scrollable body, and ends with a footer holding the
 * favorite and next buttons. The body runs through an optional advertising view, the job details,
 * the extra info and the description sections. The only state held here is the scroll position in
 * AISummarySheetContent. Each section reads the nullable data and item on its own and hides or
 * blanks the rows whose values are missing.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.HomeWork
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.ThumbUpOffAlt
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material.icons.filled.WorkOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView

import no.fenrivex.android.candidateprofile.R
import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryData
import no.fenrivex.android.recommendations.jobs.JobDiscoverImage
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

import theme.FinnTheme

/**
 * The header and footer are always drawn, whether isLoading is set or any of item, data and
 * advertisingData is null; only the middle area switches between the spinner and the content.
 */
@Composable
fun AISummarySheetContent(
    onClickNext: () -> Unit = {},
    onClickClose: () -> Unit = {},
    item: DiscoveryAdItem?,
    data: AISummaryData?,
    advertisingData: AdvertisingData?,
    isLoading: Boolean = false
) {
    // The scroll state is remembered here rather than inside the scrolling Column, so the effect
    // below can reset it and it is not lost when isLoading toggles the body.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.background(
            FinnTheme.warpColors.background.default
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // reset the scroll position on new data
        LaunchedEffect(data, item) {
            // scrollTo is a suspend call, so it has to run in the effect's coroutine; the effect
            // restarts when either data or item changes, and stays put when an equal value is
            // recomposed.
            scrollState.scrollTo(0)
        }

        HeaderSection(onClickClose, item, data)
        Divider(color = FinnTheme.warpColors.background.subtle)

        // Both branches use weight(1f), so the middle area takes whatever height the header and
        // footer leave and the footer stays pinned at the bottom.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                ComposeLoadingLayout()
            }
        } else {
            // Padding is applied before verticalScroll, so the horizontal inset stays fixed while
            // only the content inside it scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = 0.dp
                    )
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The ad comes first in the scrolled body; adsiteUserId is the item id passed
                // through toLong, and it is null when there is no item.
                if (advertisingData != null) {
                    AdvertisingView(advertisingData = advertisingData, adsiteUserId = item?.id?.toLong())
                }
                JobDetailsSection(data, item)
                ExtraInfoSection(data)
                DescriptionSections(data)
                // The trailing spacer leaves a small gap between the last section and the footer's
                // shadow.
                Spacer(Modifier.padding(FinnTheme.dimensions.paddingSmall))
            }
        }

        // Passes the continue text, overriding NextButton's default next text.
        NextButton(R.string.ai_summary_continue_button_text, onClickNext, item)
    }
}

/**
 * The footer row gives weights 1 and 5 to the favorite box and the primary button, so the favorite
 * box gets about one sixth of the row width once padding is taken out.
 */
@Composable
fun NextButton(
    @StringRes textRes: Int = R.string.next_button_text,
    onClickNext: () -> Unit,
    item: DiscoveryAdItem?
) {
    // The tracking vertical is derived once per adType and recomputed only when the ad type
    // changes, not on every recomposition.
    val vertical = remember(item?.adType) {
        PulseVerticalHelper.verticalFromAdType(item?.adType)
    }

    // The shadow is added before the background so the footer casts its elevation over the
    // scrolled content above it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default),
        contentAlignment = Alignment.TopStart
    ) {
        // The bottom padding is a fixed 50dp, unlike the theme dimensions used on the other three
        // sides.
        Row(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    bottom = 50.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.warpColors.border.default,
                        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // When the item or its id is null, the favorite button gets adId 0L instead of
                // failing.
                FavoriteButton(
                    trackingData = FavoritesTrackingParams(
                        vertical = vertical
                    ),
                    adId = item?.id?.toLong() ?: 0L
                )
            }
            // The start padding sits inside the weighted space, so the gap between the two buttons
            // comes out of the button's five sixths.
            FinnButton(
                modifier = Modifier
                    .weight(5f)
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium
                    ),
                text = stringResource(textRes),
                onClick = onClickNext,
                style = ButtonStyle.Primary()
            )
        }
    }
}

/**
 * Draws a sparkle icon, the AI-generated label and a rounded beta badge in one row, each item
 * centered vertically on its own.
 */
@Composable
fun AITag() {
    // Reads the same theme colors as the other FinnTheme references, only through a with scope.
    val tagColor = with(FinnTheme) { warpColors.components.badge.infoBackground }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = Icons.Default.AutoAwesome,
            contentDescription = null,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingXSmall)
                .align(alignment = Alignment.CenterVertically),
            tint = FinnTheme.warpColors.icon.primary
        )
        Text(
            text = stringResource(R.string.ai_generated_summary),
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically),
            style = FinnTheme.typography.body
        )
        // clip comes before background, so the badge color fills the rounded shape; swapping the
        // two would paint a square-cornered box.
        Column(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingSmall)
                .align(Alignment.CenterVertically)
                .clip(RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius))
                .background(tagColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.ai_summary_beta_tag),
                modifier = Modifier.padding(
                    vertical = FinnTheme.dimensions.paddingMicro,
                    horizontal = FinnTheme.dimensions.paddingSmall
                ),
                style = FinnTheme.typography.caption
            )
        }
    }
}

/**
 * Draws an icon-and-title heading and then one row for each string in items. An empty list leaves
 * only the heading, which is why DescriptionSections filters empty fields out before calling this.
 */
@Composable
fun DescriptionSection(
    title: String,
    items: List<String>,
    icon: ImageVector,
    showBullets: Boolean = true
) {
    Column(
        modifier = Modifier.padding(
            top = FinnTheme.dimensions.paddingSmall
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(
                vertical = FinnTheme.dimensions.paddingMicro,
                horizontal = 0.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.subtleHover
            )
            // The title's Bottom alignment overrides the row's CenterVertically for this one Text,
            // so it lines up with the bottom of the icon.
            Text(
                text = title,
                modifier = Modifier
                    .align(alignment = Alignment.Bottom)
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                    ),
                fontWeight = FontWeight.Bold,
                style = FinnTheme.typography.bodyStrong
            )
        }
        items.forEach { item ->
            Row(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingXSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With showBullets false, no bullet Text is emitted, so the item text starts at
                // the row's edge with no bullet-width indent.
                if (showBullets) Text(
                    text = stringResource(R.string.bullet_point),
                    modifier = Modifier.padding(
                        vertical = 0.dp,
                        horizontal = FinnTheme.dimensions.paddingSmall
                    ),
                    style = FinnTheme.typography.body
                )
                Text(
                    text = item,
                    style = FinnTheme.typography.body
                )
            }
        }
    }
}

/**
 * The AI tag is drawn even when data is null; each of the three sections appears only if its field
 * is non-null and non-empty.
 */
@Composable
fun DescriptionSections(data: AISummaryData?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AITag()

        // The description is a single string, so it is wrapped in a one-element list and shown
        // without a bullet.
        data?.description?.takeIf { it.isNotEmpty() }?.let {
            DescriptionSection(
                title = stringResource(R.string.ai_summary_task_title),
                items = listOf(it),
                icon = Icons.Default.WbTwilight,
                showBullets = false
            )
        }

        // Qualifications and offers are lists, and each string becomes its own bulleted row.
        data?.qualifications?.takeIf { it.isNotEmpty() }?.let {
            DescriptionSection(
                title = stringResource(R.string.ai_summary_qualifications_title),
                items = it,
                icon = Icons.Default.StarBorder
            )
        }

        data?.whatWeOffer?.takeIf { it.isNotEmpty() }?.let {
            DescriptionSection(
                title = stringResource(R.string.ai_summary_offers_title),
                items = it,
                icon = Icons.Default.ThumbUpOffAlt
            )
        }
    }
}

/**
 * The early return makes an empty string mean "no row", so callers pass "" for missing values
 * instead of checking them first.
 */
@Composable
fun DetailRow(icon: ImageVector, text: String, maxLines: Int = 1) {
    if (text.isEmpty()) return

    Row(
        modifier = Modifier.padding(
            vertical = FinnTheme.dimensions.paddingXSmall
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = FinnTheme.warpColors.icon.subtleHover
        )
        // Text is cut to maxLines with an ellipsis; the default is one line, and the remote work
        // row asks for two.
        Text(
            text = text,
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingSmall
            ),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = FinnTheme.typography.captionStrong
        )
    }
}

/**
 * Industry and working languages are handled differently: the industry row is always drawn, while
 * working languages are skipped when null or empty.
 */
@Composable
fun ExtraInfoSection(data: AISummaryData?) {
    Column(
        modifier = Modifier.padding(
            top = FinnTheme.dimensions.paddingMedium,
            bottom = FinnTheme.dimensions.paddingMedium
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A list of "IT" and "Finance" joins to "IT, Finance"; a null industry gives an empty
        // value while the label still shows, since SummaryRow does not check for empty text.
        val industry = data?.industry?.joinToString(", ")
        SummaryRow(stringResource(R.string.ai_summary_industry), industry ?: "")

        val workingLanguages = data?.workLanguage?.takeIf { it.isNotEmpty() }
        workingLanguages?.let {
            SummaryRow(
                stringResource(R.string.ai_summary_working_languages),
                it.joinToString(", ")
            )
        }
    }
}

/**
 * The weights are 0.4 for the image, 2 for the text and 0.4 for the close button, so with an item
 * the text gets 2 of 2.8, about 71% of the width; without an item the image is left out and the
 * text gets 2 of 2.4.
 */
@Composable
fun HeaderSection(
    onClickClose: () -> Unit,
    item: DiscoveryAdItem?,
    data: AISummaryData?
) {
    Row(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        item?.let {
            JobDiscoverImage(
                Modifier.weight(0.4f),
                it
            )
        }
        // AI summary values take priority, and the ad's own content fills in only when the summary
        // field is null.
        val title = data?.jobTitle ?: item?.content?.jobTitle
        val subtitle = data?.company ?: item?.content?.companyName

        Column(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium
                )
                .weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The company is drawn above the title, limited to one line, while the title may use
            // two.
            Text(
                text = subtitle ?: "",
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingMicro
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = title ?: "",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.title3Strong
            )
        }
        // The close button takes its share of the row through weight, not a fixed size, so it
        // scales with the header width.
        IconButton(
            onClick = onClickClose,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingSmall)
                .weight(0.4f)
        ) {
            Icon(Icons.Default.Close, null)
        }
    }
}

/**
 * Splits the details into two equal columns: deadline, sector and location on the left, and
 * employment type and remote work on the right.
 */
@Composable
fun JobDetailsSection(data: AISummaryData?, item: DiscoveryAdItem?) {
    // Each value prefers the summary data and falls back to the item's field.
    var location = data?.location ?: item?.location
    var deadline = data?.deadline ?: item?.overlay?.deadline?.label

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // If the deadline parses as an ISO date and converts to a display date, the display
            // form replaces it; if either step returns null, the raw string is kept as it is. This
            // runs again on every recomposition.
            DateUtils.parseIsoDate(deadline)?.let { date ->
                DateUtils.toDisplayDate(date)?.let { deadline = it }
            }

            // The empty check in DetailRow sees the formatted resource text rather than the bare
            // deadline, so a missing deadline does not by that alone hide this row.
            DetailRow(
                Icons.Default.CalendarToday,
                stringResource(R.string.ai_summary_deadline, deadline ?: "")
            )

            // A null sector becomes an empty string through orEmpty, which DetailRow then hides.
            val sector = data?.sector
            val jobs = sector.orEmpty()
            DetailRow(Icons.Default.WorkOutline, jobs)

            DetailRow(Icons.Default.LocationOn, location ?: "")
        }
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val employmentType = data?.employmentType
            DetailRow(Icons.Default.AccessTime, employmentType ?: "")

            // Remote work options are joined with commas and allowed two lines before the
            // ellipsis; a null or empty list draws no row.
            data?.remoteWork?.takeIf { it.isNotEmpty() }?.let {
                DetailRow(Icons.Default.HomeWork, it.joinToString(", "), 2)
            }
        }
    }
}

/**
 * Draws a caption label followed by a stronger value, each cut to one line with an ellipsis; it
 * has no empty check, so callers decide whether to show it.
 */
@Composable
fun SummaryRow(label: String, value: String) {
    Row(
        modifier = Modifier.padding(
            bottom = FinnTheme.dimensions.paddingSmall
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingMicro),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.caption
        )
        Text(
            text = value,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.captionStrong
        )
    }
}

@Preview(showBackground = true)
@Composable
fun JobDetailScreenPreview() {
    FinnTheme {
    }
}
