/*
 * Renders a profile-completion bottom sheet from the percentage and missing fields its caller
 * passes in, holding no state of its own. A header row centers the title next to a close button,
 * and a progress bar and percentage label sit below it. An encouragement line appears from 60
 * percent up, with a description when fields are missing. A chip for each missing field reports
 * taps back through onClickField, and closing goes through onClickClose.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.ProfileField
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton

import theme.FinnTheme

@Composable
fun MissingFieldsBottomSheet(
    missingFields: List<ProfileField>,
    progress: Int,
    onClickField: (ProfileField) -> Unit,
    onClickClose: () -> Unit
) {

    // The first matching branch wins, so 85 picks encouragement_80 and 59 gives null; a value
    // above 100, such as 105, falls into the 90 branch.
    val encouragement = when {
        progress == 100 -> stringResource(R.string.encouragement_100)
        progress >= 90 -> stringResource(R.string.encouragement_90)
        progress >= 80 -> stringResource(R.string.encouragement_80)
        progress >= 70 -> stringResource(R.string.encouragement_70)
        progress >= 60 -> stringResource(R.string.encouragement_60)
        else -> null
    }
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(bottom = FinnTheme.dimensions.paddingXLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weights split the row 1:2:1, giving the spacer and the close button a quarter each
        // and the title the middle half.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This Spacer is here for making the "Title" text centered on the screen
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.missing_fields_title),
                modifier = Modifier.weight(2f),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong
            )
            // The close label comes from the shared design-system resources rather than this
            // module's R.
            FinnBorderlessButton(
                iconConfig = null,
                text = stringResource(id = no.fenrivex.dna.R.string.close),
                style = ButtonStyle.Primary(),
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd)
                    .weight(1f),
                onClick = onClickClose
            )
        }
        // Divides the header row from the progress section across the full width.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = FinnTheme.warpColors.background.subtle
        )
        // Float division turns 75 into 0.75; integer division would give 0 for anything below 100.
        LinearProgressIndicator(
            progress = progress / 100f,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingSmall),
            color = FinnTheme.warpColors.border.primary,
            backgroundColor = FinnTheme.warpColors.background.subtle
        )
        // The raw integer is formatted into the label resource, so its range is not clamped here.
        Text(
            text = stringResource(R.string.missing_fields_progress_label, progress),
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.captionStrong
        )
        // This threshold equals the lowest branch of the encouragement lookup, so the text shows
        // only when a message was chosen.
        if (progress >= 60) {
            Text(
                text = encouragement ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium
                    ),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.body

            )
        }
        // The description is skipped for an empty list, though the chip group below is still
        // composed.
        if (missingFields.isNotEmpty()) {
            Text(
                text = stringResource(R.string.missing_fields_description),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium
                    ),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body
            )
        }
        // Each chip is built from a field's value; on tap the chip's name goes through
        // ProfileField.from, and when the name or the lookup is null, BIO is reported instead.
        ChipGroup(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingSmall,
                top = FinnTheme.dimensions.paddingMedium
            ),
            chips = missingFields.map { ChipItem(it.value) },
            suggestionColor = FinnTheme.warpColors.background.negativeSubtle
        ) { chipItem ->
            onClickField(ProfileField.from(chipItem.name ?: "") ?: ProfileField.BIO)
        }
    }
}
