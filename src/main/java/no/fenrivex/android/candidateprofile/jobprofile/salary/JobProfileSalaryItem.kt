/*
 * Draws a card that lists the salary entries tied to a job profile, or an empty-state prompt when
 * there are none. JobProfileSalaryItem receives a nullable list of LastEmployment and three
 * callbacks. When the isNotNullOrEmpty check passes, it shows an add button in a header row and,
 * for each employment, a category block with an edit menu icon and a tappable block with the total
 * salary and the linked job title. Dividers separate the entries. Otherwise it hands off to
 * JobProfileSalaryEmptyState, which wires its own add button to the same callback. Neither
 * composable keeps state; each user action leaves through a callback, with the affected employment
 * where there is one.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

/**
 * Stateless entry point for the salary card; every tap is reported to the caller through the
 * callbacks, and the edit and comparison callbacks receive the employment whose row was tapped.
 */
@Composable
fun JobProfileSalaryItem(
    employments: List<LastEmployment>?,
    onClickAddSalary: () -> Unit,
    onClickViewSalaryComparison: (LastEmployment) -> Unit,
    onClickEditSalary: (LastEmployment) -> Unit,
) {
    // The border is coloured with an icon colour token rather than a border token, while the
    // dividers further down use border.default.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.secondary,
        ),
        border = BorderStroke(FinnTheme.dimensions.borderWidth, FinnTheme.warpColors.icon.invertedHover)
    ) {
        Column(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This header row is always composed, but in the empty case it holds only the spacer,
            // so the add action then comes from the empty state instead.
            Row(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Because this child is weighted and the row is bounded by the column's width, the
                // row stretches to the full width and the spacer absorbs the leftover space, which
                // pushes the add button to the end edge.
                Spacer(modifier = Modifier.weight(1f))
                // The header add button is shown only when there are entries, so the empty state's
                // own add button is never duplicated.
                if (employments.isNotNullOrEmpty()) {
                    FinnBorderlessButton(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(alignment = Alignment.Top),
                        onClick = onClickAddSalary,
                        iconConfig = IconConfig(R.drawable.ic_plus),
                        text = stringResource(id = R.string.add_salary_text_button),
                        style = ButtonStyle.Secondary(size = ButtonSize.Small)
                    )
                }
            }

            // The same check as in the header decides between the list and the empty state, so the
            // two branches cannot both show an add button.
            if (employments.isNotNullOrEmpty()) {
                // forEachIndexed runs on the list without a safe call, which compiles only because
                // the preceding check has already excluded null; the index is used solely for the
                // divider decision below.
                employments.forEachIndexed { index, employment ->
                    Column(
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingSmall)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Weighting the text column lets it take all width not used by the
                            // menu icon, so long titles wrap instead of pushing the icon off
                            // screen.
                            Column(
                                modifier = Modifier
                                    .weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = stringResource(R.string.salary_category_text),
                                    modifier = Modifier
                                        .padding(
                                            top = FinnTheme.dimensions.paddingSmall,
                                            bottom = FinnTheme.dimensions.paddingSmall,
                                        ),
                                    style = FinnTheme.typography.bodyStrong
                                )
                                // A missing structuredTitle falls back to an empty string, so the
                                // row keeps its label and spacing even without a title.
                                Text(
                                    text = employment.structuredTitle ?: "",
                                    modifier = Modifier
                                        .padding(
                                            bottom = FinnTheme.dimensions.paddingSmall,
                                        ),
                                    style = FinnTheme.typography.body
                                )
                            }
                            // Tapping this menu icon is the only way to trigger onClickEditSalary
                            // for an entry.
                            Image(
                                painter = painterResource(id = R.drawable.ic_menu_horizontal),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(FinnTheme.dimensions.paddingMedium)
                                    .align(Alignment.CenterVertically)
                                    .clickable { onClickEditSalary(employment) }
                            )
                        }

                        // The whole block is clickable, so tapping the label, the amount or the
                        // linked-title line all open the salary comparison for this employment.
                        Column(
                            modifier = Modifier
                                .clickable { onClickViewSalaryComparison(employment) }
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(R.string.total_salary_text),
                                modifier = Modifier
                                    .padding(
                                        top = FinnTheme.dimensions.paddingSmall,
                                        bottom = FinnTheme.dimensions.paddingSmall,
                                    ),
                                style = FinnTheme.typography.bodyStrong
                            )

                            // The safe-call chain yields null when salary, amount or total is
                            // missing, and that null is passed straight to formatBrandCurrency, an
                            // extension on a nullable receiver, which decides what text appears.
                            Text(
                                text = employment.salary?.amount?.total.formatBrandCurrency(),
                                modifier = Modifier
                                    .padding(
                                        bottom = FinnTheme.dimensions.paddingSmall,
                                    ),
                                style = FinnTheme.typography.body
                            )

                            // The employment title fills the format argument of the string
                            // resource; a null title is substituted with an empty string rather
                            // than being left out.
                            Text(
                                text = stringResource(
                                    R.string.salary_linked_to_jobprofile_text,
                                    employment.title ?: ""
                                ),
                                modifier = Modifier
                                    .padding(
                                        top = FinnTheme.dimensions.paddingSmall,
                                        bottom = FinnTheme.dimensions.paddingSmall,
                                    ),
                                style = FinnTheme.typography.body
                            )
                        }
                    }
                    // Dividers go only between entries. For example, with three employments
                    // lastIndex is 2, so dividers follow indices 0 and 1 and none follows the last
                    // entry.
                    if (index < employments.lastIndex) {
                        Divider(
                            modifier = Modifier
                                .padding(
                                    top = FinnTheme.dimensions.paddingSmall,
                                    bottom = FinnTheme.dimensions.paddingSmall,
                                ),
                            color = FinnTheme.warpColors.border.default,
                            thickness = 0.5.dp
                        )
                    }
                }
            } else {
                // Reached for every list that fails the check, including the null case, so callers
                // can pass null directly.
                JobProfileSalaryEmptyState(onClickAddSalary)
            }
        }
    }
}

/**
 * Empty-state content shown inside the card when there is no employment data; it shares the add
 * callback with the populated view.
 */
@Composable
fun JobProfileSalaryEmptyState(onClickAddSalary: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The column aligns children to Start, so the image, the title and the button each centre
        // themselves through their own align modifiers.
        Image(
            painter = painterResource(id = R.drawable.salary),
            contentDescription = null,
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingSmall)
                .align(alignment = Alignment.CenterHorizontally)
        )

        Text(
            text = stringResource(id = R.string.salary_landing_toolbar_title),
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
                .align(alignment = Alignment.CenterHorizontally),
            style = FinnTheme.typography.bodyStrong
        )

        // This text has no horizontal align modifier, so it starts at the column's start edge;
        // TextAlign.Center centres its wrapped lines only within the text's own width.
        Text(
            text = stringResource(id = R.string.salary_empty_state_desc_text),
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                ),
            style = FinnTheme.typography.body,
            textAlign = TextAlign.Center
        )

        // Uses the same text, icon and style as the header's borderless button, but as a regular
        // FinnButton centred under the description.
        FinnButton(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    top = FinnTheme.dimensions.paddingSmall,
                )
                .align(alignment = Alignment.CenterHorizontally),
            onClick = onClickAddSalary,
            text = stringResource(id = R.string.add_salary_text_button),
            iconConfig = IconConfig(R.drawable.ic_plus),
            style = ButtonStyle.Secondary(size = ButtonSize.Small)
        )
    }
}

@Preview
@Composable
fun JobProfileSalaryItemPreview() {
    FinnTheme {
    }
}
