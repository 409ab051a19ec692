/*
 * Renders one past employment as a tappable card in a job-profile CV list. The card shows a
 * building icon, the company and title, an optional from–to date line built from a string
 * resource, and a row of skill chips. A tap on the card and the top-right icon button both pass
 * the same LastEmployment to onClickEdit, so what editing means is left to the caller. Context is
 * used only to format the date line.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.items

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.common.getFromDateString
import no.fenrivex.android.candidateprofile.jobprofile.common.getToDateString
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Holds no state of its own and redraws everything from employment on each recomposition. The
 * given Context must be able to resolve the app's string resources, because the date line is
 * formatted through it.
 */
@Composable
public fun EmploymentListItem(
    employment: LastEmployment,
    context: Context,
    onClickEdit: (LastEmployment) -> Unit
) {
    // Because clickable comes after padding in the modifier chain, the bottom gap below the card
    // is not part of the tap target.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = FinnTheme.dimensions.paddingSmall)
            .clickable {
                onClickEdit(employment)
            },
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.secondary
        ),
        border = BorderStroke(FinnTheme.dimensions.borderWidth, FinnTheme.warpColors.icon.invertedHover),
    ) {
        // This Box lets the IconButton be placed at the top-right corner over the content row,
        // rather than taking a slot in the row's layout.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Icon tile: clip and border use the same rounded shape, so the fill and the
                // outline share their corners. The border colour equals the background colour, so
                // the outline does not stand out.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(FinnTheme.dimensions.cornerSmall))
                        .border(
                            FinnTheme.dimensions.borderWidth,
                            FinnTheme.warpColors.background.primarySubtle,
                            RoundedCornerShape(FinnTheme.dimensions.cornerSmall)
                        )
                        .background(FinnTheme.warpColors.background.primarySubtle),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(com.oblera.nmp.warp.R.drawable.building),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(FinnTheme.dimensions.paddingSmall)
                            .wrapContentSize(Alignment.Center)
                            .size(FinnTheme.dimensions.iconSizeSmall),
                        tint = FinnTheme.warpColors.icon.primary
                    )
                }
                // Inside the Row, fillMaxWidth here takes only the width left after the icon tile.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = FinnTheme.dimensions.paddingMedium),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A null company or title shows as an empty Text, which still keeps its bottom
                    // padding, so the spacing of the lines below stays the same.
                    Text(
                        text = employment.company ?: "",
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                        style = FinnTheme.typography.bodyStrong
                    )
                    Text(
                        text = employment.title ?: "",
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                        style = FinnTheme.typography.body
                    )
                    // The date line appears only when from is non-null and non-empty. The to value
                    // may still be null, and getToDateString receives isCurrent and context to
                    // build its part. For example, from set with to null still shows the line.
                    if (employment.from.isNotNullOrEmpty()) {
                        Text(
                            text = context.resources.getString(
                                no.fenrivex.android.candidateprofile.R.string.job_profile_from_and_to_date,
                                employment.from.getFromDateString(),
                                employment.to.getToDateString(employment.isCurrent, context),
                            ),
                            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                            style = FinnTheme.typography.detail,
                        )
                    }
                    // A null skills list draws no ChipGroup at all. An empty list still creates a
                    // ChipGroup, with zero chips. Each skill becomes a ChipItem from its name
                    // alone.
                    employment.skills?.let { skillsList ->
                        ChipGroup(
                            chips = skillsList.map { ChipItem(it.name) },
                            modifier = Modifier.fillMaxWidth(),
                            suggestionColor = FinnTheme.warpColors.background.selected
                        )
                    }
                }
            }

            // Calls the same callback with the same employment as the card click, so both entry
            // points lead to one edit action. Alignment.TopEnd is resolved against the enclosing
            // Box, not the Row.
            IconButton(
                onClick = {
                    onClickEdit(employment)
                },
                modifier = Modifier.align(Alignment.TopEnd),
                content = {}
            )
        }
    }
}

@Preview
@Composable
public fun EmploymentListItemPreview() {
    FinnTheme {

    }
}
