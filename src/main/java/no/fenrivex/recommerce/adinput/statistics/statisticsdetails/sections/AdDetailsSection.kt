/*
 * Draws the ad summary block of a statistics details screen: a tappable row with a thumbnail, the
 * title, a status badge, an optional subtitle and a caption, followed by two utility buttons.
 * Every tap goes through the single onClick callback as a FullAdStatisticsClickEvent built with
 * the current Context. getPreTitleText chooses the caption from the summary's days until expiry,
 * or from its updated timestamp when that count is not usable. The preview function wraps an empty
 * NMPTheme block.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.FullAdStatisticsClickEvent

/**
 * The caller's modifier is applied only to the outer Column; action matters only for whether the
 * buy-visibility button is enabled.
 */
@Composable
fun AdDetailsSection(
    modifier: Modifier,
    adSummaryResult: AdSummaryResult,
    onClick: (FullAdStatisticsClickEvent) -> Unit,
    action: AdAction?,
) {
    val context = LocalContext.current
    val image = adSummaryResult.data?.image
    // When data or its title is null, a localized empty-title string is shown instead.
    val title = adSummaryResult.data?.title
        ?: stringResource(com.oblera.nmp.foundation.adinput.R.string.my_ads_simple_ad_empty_title)
    // A null subtitle becomes an empty string, which later hides the subtitle line entirely.
    val subtitle = adSummaryResult.data?.subtitle.orEmpty()
    val status = adSummaryResult.state
    // The caption is worked out again on each recomposition from the summary's days and updated
    // fields.
    val preTitleText = getPreTitleText(
        context = context,
        daysUntilExpires = adSummaryResult.daysUntilExpires,
        updated = adSummaryResult.updated
    )

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(
                        color = WarpTheme.colors.surface.elevated100Active,
                    ),
                )
                {
                    // A tap anywhere in the summary row, thumbnail or text, emits AdClicked.
                    onClick(FullAdStatisticsClickEvent.AdClicked(context))
                }
        ) {
            Box(
                modifier = Modifier
                    .size(WarpDimensions.space10)
                    .clip(RoundedCornerShape(WarpDimensions.borderRadius2)),
            ) {
                // A non-null image URL goes through UrlResolver with WIDTH as the size dimension,
                // while a missing image uses the drawable resource directly; GlideImage accepts
                // either as its imageModel.
                val resolvedImage = if (image != null) {
                    UrlResolver(
                        url = image,
                        addUrlDim = UrlResolver.AddUrlDim.WIDTH,
                    )
                } else {
                    no.fenrivex.dna.R.drawable.ic_no_image
                }

                // placeHolder is shown while the image loads, and previewPlaceholder is used when
                // rendering in a tooling preview.
                GlideImage(
                    imageModel = resolvedImage,
                    modifier = Modifier
                        .size(WarpDimensions.space10)
                        .background(WarpTheme.colors.background.subtle)
                        .border(
                            width = WarpDimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = WarpTheme.shapes.roundedMedium,
                        )
                        .clip(WarpTheme.shapes.roundedMedium),
                    contentScale = ContentScale.Crop,
                    placeHolder = painterResource(no.fenrivex.dna.R.drawable.ic_no_image),
                    previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image,
                )
            }

            Spacer(
                modifier = Modifier.width(WarpDimensions.space2)
            )
            // weight(1f) gives the text column all width left after the fixed-size thumbnail and
            // spacer.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Top)
            ) {
                Row {
                    // The title takes the remaining width so the badge keeps its natural size;
                    // long titles are cut at two lines with an ellipsis.
                    WarpText(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = WarpTextStyle.Title4,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.width(WarpDimensions.space05))
                    // ACTIVE maps to Success and REJECTED to Error, the six listed states map to
                    // Disabled, and any other type falls to Neutral; for example EXPIRED gives a
                    // Disabled badge.
                    val style = when (status.type) {
                        AdStatusType.ACTIVE -> WarpBadgeStyle.Success
                        AdStatusType.DRAFT,
                        AdStatusType.PENDING,
                        AdStatusType.DISPOSED,
                        AdStatusType.INACTIVE,
                        AdStatusType.EXPIRED,
                        AdStatusType.FRAUD,
                            -> WarpBadgeStyle.Disabled

                        AdStatusType.REJECTED -> WarpBadgeStyle.Error
                        else -> WarpBadgeStyle.Neutral
                    }
                    WarpBadge(
                        text = status.label,
                        style = style,
                    )
                }


                // Only a non-empty subtitle adds a line, so a null subtitle leaves no gap.
                if (subtitle.isNotEmpty()) {
                    WarpText(
                        text = subtitle,
                        modifier = Modifier,
                        style = WarpTextStyle.Detail,
                        maxLines = 2,
                    )
                }

                // The caption is end-aligned, and a null caption is drawn as an empty string, so
                // its top padding still takes space.
                WarpText(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .align(Alignment.End),
                    text = preTitleText ?: "",
                    style = WarpTextStyle.Caption,
                    color = WarpTheme.colors.text.subtle
                )
            }
        }

        Spacer(modifier = Modifier.height(WarpDimensions.space2))

        // FlowRow moves the second button onto a new line when both do not fit in the available
        // width.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(
                space = WarpDimensions.space1,
                alignment = Alignment.Start
            ),
            verticalArrangement = Arrangement.spacedBy(
                space = WarpDimensions.space1,
                alignment = Alignment.Top
            ),
        ) {
            val buyVisibilityText =
                stringResource(no.fenrivex.recommerce.adinput.R.string.recommerce_statistics_buy_extra_visibility)
            // This button is disabled when action is null; the edit button below has no enabled
            // argument and so keeps the component's default.
            WarpButton(
                text = buyVisibilityText,
                onClick = {
                    onClick(FullAdStatisticsClickEvent.BuyExtraVisibilityClicked(context))
                },
                modifier = Modifier,
                enabled = action != null,
                style = WarpButtonStyle.Utility,
            )

            val editAdText = stringResource(no.fenrivex.recommerce.adinput.R.string.recommerce_statistics_edit_ad)
            WarpButton(
                text = editAdText,
                onClick = {
                    onClick(FullAdStatisticsClickEvent.EditAdClicked(context))
                },
                modifier = Modifier,
                style = WarpButtonStyle.Utility,
            )
        }
    }
}

/**
 * Returns the caption string, or null when neither the expiry count nor the updated date gives
 * one.
 */
@Composable
fun getPreTitleText(
    context: Context,
    daysUntilExpires: Int?,
    updated: String?,
): String? {
    // Any count up to 3650, including negatives, is shown as an expiry message; a null count or
    // one above 3650 falls back to the updated date. For example 5 gives the days-left plural, 0
    // gives the last-day text, and 4000 uses the updated date.
    return if (daysUntilExpires != null && daysUntilExpires <= 3650) {
        if (daysUntilExpires == 0) {
            context.getString(com.oblera.nmp.foundation.adinput.R.string.my_ads_simple_ad_last_day)
        } else {
            // The count is passed twice: first to pick the plural form, then as the value
            // formatted into the string.
            context.resources.getQuantityString(
                com.oblera.nmp.foundation.adinput.R.plurals.my_ads_simple_ad_days_left,
                daysUntilExpires,
                daysUntilExpires,
            )
        }
    } else {
        // updated may be null here; a failed parse or a failed display conversion both lead to a
        // null caption.
        val date = DateUtils.parseIsoDate(updated)
        if (date != null) {
            val displayDate = DateUtils.toDisplayDate(date)
            if (displayDate != null) {
                context.getString(
                    com.oblera.nmp.foundation.adinput.R.string.my_ads_simple_ad_updated_at,
                    displayDate,
                )
            } else {
                null
            }
        } else {
            null
        }
    }
}

/**
 * The two annotations render the preview in light and dark mode, but the theme body is empty, so
 * nothing from this file appears in it.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MyAdItemPreview() {
    NMPTheme {

    }
}
