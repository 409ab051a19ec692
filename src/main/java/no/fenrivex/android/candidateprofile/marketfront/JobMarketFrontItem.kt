/*
 * Builds a landing-page header in Jetpack Compose: a welcome column with an optional greeting
 * above a row of one or two tappable cards. JobMarketFrontWelcome decides which cards appear and
 * gives each JobMarketFrontItem a title, description, icon and click callback. Each item lays out
 * an icon, a title, an optional NewBadge, a description and a trailing chevron inside a card.
 * Nothing here holds state: the caller handles navigation through the two lambdas, and the preview
 * renders the whole header under the theme.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * The greeting appears only when firstName has text. The salary card appears only when the salary
 * comparison feature reports support; otherwise the job-profile card has the row to itself.
 */
@Composable
fun JobMarketFrontWelcome(
    firstName: String?,
    onClickGotoJobProfile: () -> Unit,
    onClickGotoSalary: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives this column all the width the outer row has left, and since it is
            // that row's only child, it spans the full width.
            Column(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterStart)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The firstName!! below is only reached inside this branch, where the name has
                // been checked to have text.
                if (firstName.isNotNullOrEmpty()) {
                    Text(
                        text = stringResource(
                            id = R.string.job_profile_landing_page_welcome_title_jobprofile,
                            firstName!!
                        ),
                        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                        style = FinnTheme.typography.title3Strong,
                    )
                }
                // With no greeting, top padding takes the greeting's place so the cards do not
                // touch the top edge. height(IntrinsicSize.Max) sizes the row to the tallest
                // card's intrinsic height, so each card's fillMaxHeight stretches to it and both
                // cards end up the same height.
                Row(
                    modifier = if (firstName.isNullOrEmpty()) Modifier
                        .height(IntrinsicSize.Max)
                        .padding(top = FinnTheme.dimensions.paddingMedium) else Modifier
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both cards use weight 1f, so when the salary card is shown they split the
                    // width left after the spacer equally. When it is not, this card takes the
                    // whole row.
                    JobMarketFrontItem(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.job_profile_text),
                        desc = stringResource(id = R.string.job_profile_card_desc_text),
                        icon = R.drawable.jobprofile_icon_24dp,
                        onClick = onClickGotoJobProfile
                    )

                    // The spacer is added together with the second card, so a lone card has no
                    // trailing gap.
                    if (Feature.JOBS_SALARY_COMPARISON_TOOL.isSupported()) {
                        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
                        JobMarketFrontItem(
                            modifier = Modifier
                                .weight(1f),
                            title = stringResource(R.string.salary_card_title),
                            desc = stringResource(R.string.salary_card_desc_text),
                            icon = R.drawable.salary_icon_24dp,
                            showNewBadge = true,
                            onClick = onClickGotoSalary
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun NewBadge(modifier: Modifier, badgeText: String) {
    // Only the top-end and bottom-start corners are rounded. Padding comes after background, so it
    // adds space inside the coloured area rather than around it.
    Box(
        modifier = modifier
            .background(
                FinnTheme.warpColors.components.callout.background,
                shape = RoundedCornerShape(
                    topEnd = FinnTheme.dimensions.cornerSmall,
                    bottomStart = FinnTheme.dimensions.cornerXSmall
                )
            )
            .padding(horizontal = FinnTheme.dimensions.paddingXSmall)
    ) {
        Text(
            text = badgeText,
            modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
            style = FinnTheme.typography.detail
        )
    }
}

/**
 * icon is a drawable resource id handed to painterResource. The whole card, not just its text,
 * responds to taps.
 */
@Composable
fun JobMarketFrontItem(
    modifier: Modifier,
    title: String,
    desc: String,
    icon: Int,
    showNewBadge: Boolean = false,
    onClick: () -> Unit
) {
    // Modifier order matters here. The shadow comes before the background, so the background is
    // drawn within the shadow's rounded shape. fillMaxHeight lets the card stretch to the
    // intrinsic row height its parent sets, and clickable comes last so the tap area covers the
    // full card.
    Card(modifier = modifier
        .shadow(
            FinnTheme.dimensions.elevationSmall,
            shape = RoundedCornerShape(FinnTheme.dimensions.paddingMedium)
        )
        .background(FinnTheme.warpColors.surface.elevated200)
        .fillMaxHeight()
        .clickable(onClick = onClick)
    ) {
        // The column pads only its start and bottom. Top and end spacing come from the children's
        // own padding, which lets the badge sit flush against the top edge.
        Column(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weights split the row width. With the badge, the icon gets 1/9, the title 5/9
            // and the badge 3/9; without it, the icon gets 1/6 and the title 5/6.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                )
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = FinnTheme.dimensions.paddingSmall)
                        .weight(5f)
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                    style = FinnTheme.typography.bodyStrong
                )

                // align(Alignment.Top) overrides the row's vertical centring so the badge sits at
                // the top edge. wrapContentSize(CenterEnd) shrinks the badge to its text and
                // pushes it to the end of its weighted slot. The badge text is the same fixed
                // string whatever the card's title.
                if (showNewBadge) {
                    NewBadge(
                        modifier = Modifier
                            .weight(3f)
                            .align(Alignment.Top)
                            .wrapContentSize(Alignment.CenterEnd),
                        badgeText = stringResource(R.string.salary_card_new_badge_text)
                    )
                }
            }

            Text(
                text = desc,
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium
                ),
                style = FinnTheme.typography.body
            )

            // The chevron is aligned to the column's end. Because the column pads only its start,
            // this end padding supplies the right margin; a null contentDescription marks the
            // image as decorative.
            Image(
                painter = painterResource(no.fenrivex.dna.R.drawable.finn_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = FinnTheme.dimensions.paddingMedium),
            )
        }
    }
}


// ----- Preview

@Preview()
@Composable
fun JobMarketFrontPreview() {
    // The preview wraps the header in the theme because every composable here reads its
    // dimensions, colours and typography from it.
    FinnTheme {
        JobMarketFrontWelcome(
            firstName = "Petra",
            onClickGotoJobProfile = {},
            onClickGotoSalary = {}
        )
    }
}
