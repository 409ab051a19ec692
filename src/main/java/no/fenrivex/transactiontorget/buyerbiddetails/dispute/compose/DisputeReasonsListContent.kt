/*
 * Draws a scrollable sheet that lists dispute reasons as radio rows, under a close button and a
 * title. The composable holds no selection of its own. The caller passes selectedOption in,
 * receives taps through onOptionSelected, and recomposes with the new value, so the radio marks
 * only follow what the caller stores. The close button is the one place that calls dismissDialog.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.Option

import theme.FinnTheme

/**
 * The list of reasons to contact customer support; tapping one reports it to onOptionSelected.
 */
@Composable
fun DisputeReasonsListContent(
    disputeReasonsListContentData: DisputeReasonsListContentData,
    selectedOption: Option?,
    onOptionSelected: (Option) -> Unit,
    dismissDialog: () -> Unit
) {
    // FinnTheme wraps everything so that the FinnTheme.dimensions, typography and colors read
    // below resolve to this theme's values.
    FinnTheme {
        // The outer column scrolls so a long list of options stays reachable. Because
        // verticalScroll comes before padding in the chain, the padding sits inside the scrolling
        // area and moves with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(FinnTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.Start
        ) {
            // A separate full-width column with End alignment pushes the close button to the right
            // edge, while the rest of the sheet stays start-aligned.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                // This button shows the cancel string with a close icon after the text. It only
                // calls dismissDialog and leaves whatever option was picked untouched.
                FinnBorderlessButton(
                    style = ButtonStyle.Primary(ButtonSize.Small),
                    text = stringResource(id = no.fenrivex.dna.R.string.cancel),
                    iconConfig = IconConfig(
                        no.fenrivex.dna.R.drawable.ic_close,
                        IconPlacement.End,
                        FinnTheme.dimensions.paddingMicro
                    ),
                    onClick = dismissDialog
                )
            }

            // The title takes the full width with medium vertical padding, which separates it from
            // the button above and the first option below.
            Text(
                text = disputeReasonsListContentData.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.colors.textPrimary
            )

            // Each option gets one row, in list order; an empty list leaves just the button and
            // the title. The whole row is clickable, so a tap on the text selects the option just
            // as a tap on the radio does, and both call onOptionSelected with the same option.
            disputeReasonsListContentData.options.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOptionSelected(option) }
                        .padding(vertical = FinnTheme.dimensions.paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The mark is decided by equality with selectedOption, so the caller must pass
                    // back a value equal to one in the list for any radio to show as selected.
                    RadioButton(
                        selected = option == selectedOption,
                        onClick = { onOptionSelected(option) }
                    )
                    // The label shows option.value and has no click handler of its own; taps on it
                    // reach the row's clickable.
                    Text(
                        text = option.value,
                        style = FinnTheme.typography.body,
                        color = FinnTheme.colors.textPrimary
                    )
                }
            }
        }
    }
}
