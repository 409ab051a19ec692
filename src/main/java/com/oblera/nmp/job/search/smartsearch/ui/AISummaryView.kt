/*
 * Renders a job-ad summary sheet in Jetpack Compose, merging an AI-generated AISummaryData with
 * the recommendation's DiscoveryAdItem. AISummarySheetContent is the entry point. It stacks
 * HeaderSection, a divider, a middle area and NextButton pinned at the bottom. The middle area is
 * either a loading indicator or a scrollable body with an optional advertising banner,
 * JobDetailsSection, ExtraInfoSection and DescriptionSections. Where both sources carry a field
 * (title, company, location, deadline), the summary value is used and the item value fills in only
 * when the summary one is null. Most rows and sections with empty values are left out rather than
 * drawn blank. The only outward callbacks are onClickNext, which receives the job title and
 * numeric ad id, and onClickClose.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.filled.*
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
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryData
import no.fenrivex.android.recommendations.jobs.JobDiscoverImage
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recommendationsapi.model.Content
import no.fenrivex.recommendationsapi.model.Deadline
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Overlay
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import theme.FinnTheme

/**
 * Draws a shadowed bar with a favourite toggle and a primary button side by side, their widths
 * split 1:5 by the weights. The favourite id and the click callback derive the ad id the same way
 * and fall back to 0L when item or its id is null. The callback gets an empty title when the item
 * has none. textId lets callers relabel the button, as AISummarySheetContent does.
 */
@Composable
fun NextButton(
    @StringRes textId: Int = R.string.next_button_text,
    onClickNext: (String, Long) -> Unit,
    item: DiscoveryAdItem?
) {
    // The lookup runs once per ad type and again only when item?.adType changes, so recompositions
    // caused by scrolling or loading do not repeat it.
    val pulseVertical = remember(item?.adType) { PulseVerticalHelper.verticalFromAdType(item?.adType) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The bordered box takes one weight share, and the favourite toggle is centred inside
            // it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = FinnTheme.dimensions.borderWidth,
                        color = FinnTheme.warpColors.border.default,
                        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall)
                    ),
                contentAlignment = Alignment.Center
            ) {
                FavoriteButton(
                    adId = item?.id?.toLong() ?: 0L,
                    trackingData = FavoritesTrackingParams(
                        vertical = pulseVertical
                    )
                )
            }
            // Weight 5f against the box's 1f gives the button five sixths of the space left after
            // the row padding, with its own start padding carved out of that share.
            FinnButton(
                modifier = Modifier
                    .weight(5f)
                    .padding(start = FinnTheme.dimensions.paddingMedium),
                onClick = {
                    onClickNext(item?.content?.jobTitle ?: "", item?.id?.toLong() ?: 0L)
                },
                style = ButtonStyle.Primary(),
                text = stringResource(textId)
            )
        }
    }
}

/**
 * Both item and data are nullable, so the sheet can open before the summary arrives. isLoading
 * replaces only the middle area, which keeps the header and the continue button visible while
 * loading. The callbacks default to no-ops so previews need not pass them.
 */
@Composable
fun AISummarySheetContent(
    onClickNext: (String, Long) -> Unit = { _: String, _: Long -> },
    onClickClose: () -> Unit = {},
    item: DiscoveryAdItem?,
    data: AISummaryData?,
    advertisingData: AdvertisingData?,
    isLoading: Boolean = false
) {
    // The scroll state is held at this level rather than in the body Column. That Column is
    // removed while isLoading is true, and the state must outlive it so the effect below can reset
    // it.
    val scrollState = rememberScrollState()
    // Jump back to the top whenever the shown ad or its summary changes
    LaunchedEffect(data, item) {
        // scrollTo is a suspend call, which is why it runs inside LaunchedEffect. It also runs on
        // first composition, when the position is already 0.
        scrollState.scrollTo(0)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fillMaxHeight(.5f)
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header lies outside the weighted middle area, so it stays fixed while the body
        // scrolls.
        HeaderSection(onClickClose, item, data)
        Divider(
            color = FinnTheme.warpColors.background.subtle
        )

        // Both branches use weight(1f), so the middle area takes all the height left after the
        // header, divider and NextButton. That keeps the button at the bottom in either state.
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
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium
                    )
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The banner appears only when advertisingData is non-null, and it receives the
                // same numeric ad id that NextButton derives.
                if (advertisingData != null) {
                    AdvertisingView(advertisingData = advertisingData, adsiteUserId = item?.id?.toLong())
                }
                // Order within the scrollable body: details grid, industry and language rows, then
                // the AI-tagged description sections.
                JobDetailsSection(data, item)
                ExtraInfoSection(data)
                DescriptionSections(data)
                // Leaves a gap after the last section so the text does not end flush against the
                // button bar.
                Spacer(Modifier.padding(FinnTheme.dimensions.paddingSmall))
            }
        }
        // Called outside the scroll column, so it stays visible however long the summary is.
        NextButton(R.string.ai_summary_continue_button_text, onClickNext, item)
    }

}

/**
 * Shows an icon, a label and a rounded beta badge in one line. The Row asks for Top alignment, but
 * each child overrides it with align(CenterVertically), so all three share a centre line.
 */
@Composable
fun AITag() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = Icons.Default.AutoAwesome,
            contentDescription = null,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingXSmall)
                .align(Alignment.CenterVertically),
            tint = FinnTheme.warpColors.icon.primary
        )
        Text(
            text = stringResource(R.string.ai_generated_summary),
            modifier = Modifier.align(Alignment.CenterVertically),
            style = FinnTheme.typography.body
        )
        Column(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingSmall)
                .align(Alignment.CenterVertically)
                .clip(RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius))
                .background(FinnTheme.warpColors.components.badge.infoBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.ai_summary_beta_tag),
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingSmall,
                    vertical = FinnTheme.dimensions.paddingMicro
                ),
                style = FinnTheme.typography.caption
            )
        }
    }
}

/**
 * Draws a heading row with icon and bold title, then one row per string. isStarred decides whether
 * each row gets a bullet prefix. An empty list draws only the heading, so callers filter out empty
 * lists first.
 */
@Composable
fun DescriptionSection(
    title: String,
    items: List<String>,
    icon: ImageVector,
    isStarred: Boolean = true
) {
    Column(
        modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = FinnTheme.dimensions.paddingMicro),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.subtleHover
            )
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(start = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.bodyStrong,
                fontWeight = FontWeight.Bold
            )
        }
        // The bullet and the text are separate Row children, so wrapped lines of a long entry stay
        // indented under the text rather than under the bullet.
        items.forEach {
            Row(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (isStarred) {
                    Text(
                        text = stringResource(R.string.bullet_point),
                        modifier = Modifier.padding(
                            horizontal = FinnTheme.dimensions.paddingSmall,
                            vertical = 0.dp
                        ),
                        style = FinnTheme.typography.body
                    )
                }
                Text(text = it, style = FinnTheme.typography.body)
            }
        }
    }
}

/**
 * The AI tag is always drawn, even when data is null. Each of the three sections appears only when
 * its value is non-null and non-empty. The description is a single string wrapped in a one-element
 * list with isStarred false, so it shows as a plain paragraph under its heading.
 */
@Composable
fun DescriptionSections(data: AISummaryData?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AITag()
        data?.description?.takeIf { it.isNotEmpty() }?.let {
            DescriptionSection(
                title = stringResource(R.string.ai_summary_task_title),
                items = listOf(it),
                icon = Icons.Default.WbTwilight,
                isStarred = false
            )
        }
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

@Composable
fun DetailRow(icon: ImageVector, text: String, maxLines: Int = 1) {
    // Returning before emitting anything lets callers hide a row by passing an empty string.
    if (text.isEmpty()) return

    Row(
        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingXSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a fixed 20dp size so rows line up in both JobDetailsSection columns,
        // whatever the icon's intrinsic size.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = FinnTheme.warpColors.icon.subtleHover
        )
        Text(
            text = text,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            style = FinnTheme.typography.captionStrong,
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
        )
    }
}

/**
 * The industry row is always drawn. With null data or a null industry list, its label shows beside
 * an empty value. The working-languages row appears only for a non-empty list. Lists are joined
 * with ", ", so ["Accounting", "finance"] becomes "Accounting, finance".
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
        SummaryRow(
            label = stringResource(R.string.ai_summary_industry),
            value = data?.industry?.joinToString(", ") ?: ""
        )
        data?.workLanguage?.takeIf { it.isNotEmpty() }?.let {
            SummaryRow(
                label = stringResource(R.string.ai_summary_working_languages),
                value = it.joinToString(", ")
            )
        }

    }
}

/**
 * Lays out image, text and close button with weights 0.4, 2 and 0.4. With an item, the text column
 * gets 2/2.8, about 71%, of the space shared by weights. Without an item the image is skipped, so
 * the text column gets 2/2.4, about 83%.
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
                top = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall,
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        item?.let {
            JobDiscoverImage(
                modifier = Modifier.weight(0.4f),
                recommendation = item
            )
        }
        // Only null falls back to the item. A summary jobTitle of "" still wins and shows a blank
        // title.
        val title = data?.jobTitle ?: item?.content?.jobTitle
        val company = data?.company ?: item?.content?.companyName
        Column(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The company line is capped at one line and the title at two, both ending in an
            // ellipsis, so the header height stays bounded next to the image.
            Text(
                text = company ?: "",
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMicro),
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = title ?: "",
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.warpColors.text.default,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The close button's 0.4 weight matches the image's, which keeps the text column's share
        // the same whether or not it sits beside an image.
        IconButton(
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingSmall)
                .weight(0.4f),
            onClick = onClickClose
        ) {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "close"
            )
        }
    }
}

/**
 * Splits the key facts into two equal-weight columns: deadline, sector and location on the left,
 * employment type and remote work on the right.
 */
@Composable
fun JobDetailsSection(data: AISummaryData?, item: DiscoveryAdItem?) {
    // Location and deadline fall back to the item only when the summary value is null; sector and
    // employment type come from the summary alone.
    val jobLocation = data?.location ?: item?.location
    val dealtineText = data?.deadline ?: item?.overlay?.deadline?.label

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
            // When parseIsoDate returns a date, it is reformatted for display. Otherwise the raw
            // text is kept, such as an overlay label that is not an ISO date.
            val date = DateUtils.parseIsoDate(dealtineText)?.let { DateUtils.toDisplayDate(it) }
                ?: dealtineText
            // When neither source has a deadline, date is null, and the empty string makes
            // DetailRow draw nothing. Otherwise the text fills the ai_summary_deadline format
            // string.
            DetailRow(
                Icons.Default.CalendarToday,
                date?.let { stringResource(R.string.ai_summary_deadline, it) } ?: ""
            )
            DetailRow(Icons.Default.WorkOutline, data?.sector ?: "")
            DetailRow(Icons.Default.LocationOn, jobLocation ?: "")
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DetailRow(Icons.Default.AccessTime, data?.employmentType ?: "")
            // Remote-work entries are joined into one string and allowed two lines before the
            // ellipsis, since each entry can be a whole sentence.
            data?.remoteWork?.takeIf { it.isNotEmpty() }?.let {
                DetailRow(
                    Icons.Default.HomeWork,
                    it.joinToString(", "),
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Shows a label and a value on one line, each truncated with an ellipsis. Only the label has end
 * padding, which separates the two texts.
 */
@Composable
fun SummaryRow(label: String, value: String) {
    Row(
        modifier = androidx.compose.ui.Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            color = FinnTheme.warpColors.text.default,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = FinnTheme.typography.caption,
            modifier = Modifier.padding(end = FinnTheme.dimensions.paddingMicro)
        )
        Text(
            text = value,
            style = FinnTheme.typography.captionStrong,
            color = FinnTheme.warpColors.text.default,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Fills both sources so every section renders. isLoading is left at its false default, so the
 * scrollable body shows instead of the loader, and the non-null AdvertisingData includes the
 * banner slot.
 */
@Composable
@Preview(showBackground = true)
fun JobDetailScreenPreview() {
    FinnTheme {
        // The id "0" is numeric, so the id parsing in NextButton and AdvertisingView succeeds.
        // data.deadline is set, so the overlay deadline is not used for the date.
        AISummarySheetContent(
            item = DiscoveryAdItem(
                id = "0",
                adType = "",
                location = "",
                content = Content(
                    jobTitle = "Administrative Executive Assistant to President",
                    companyName = "Example Company"
                ),
                overlay = Overlay(
                    deadline = Deadline()
                )
            ),
            data = AISummaryData(
                jobTitle = "JobTittel",
                description = "Lindral, a direktør for House of Train, tror at folk er rundt 250 "
                    + "personer inkorporert for å koordinere komunikasjon og samarbeid mellom avdelinger.",
                qualifications = listOf(
                    "Bachelor of Computer Science or Information Technology",
                    "Computer Graphics: Design, Release, Laboratory Experience with Multi-Platform, Open-Source, Closed-Source"
                ),
                whatWeOffer = listOf(
                    "Etter ontori opplandet for jobb og inkludere fritidsvirksomhet",
                    "LHV leads beskrivelse av personligheten for en tikoverett responsivitet for en eteridet ledd."
                ),
                workLanguage = listOf("Norsk", "Engelsk"),
                industry = listOf("Accounting", "finance"),
                deadline = "2024-07-30",
                company = "Example Company",
                location = "Oslo",
                employmentType = "Full-time",
                sector = "Private",
                remoteWork = listOf(
                    "Work the most part from anywhere",
                    "Attend your workplace only once in a while"
                )
            ),
            advertisingData = AdvertisingData()
        )
    }
}
