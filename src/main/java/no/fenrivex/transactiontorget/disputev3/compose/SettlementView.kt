/*
 * Shows one step of a dispute flow, where the user picks a settlement option from a list and may
 * go on only after choosing one. SettlementView hands its title, subtitle and next button to
 * DisputeContent and draws each option as a selectable row. The caller owns the selected option
 * and is told about taps, closing and going next through callbacks. The view itself keeps only an
 * error flag, which is set when next is pressed with nothing chosen and cleared again by any tap
 * on an option.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import android.content.res.Configuration
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.disputev3.data.SettlementOption
import no.fenrivex.transactiontorget.disputev3.data.SettlementViewContentData

@Composable
fun SettlementView(
    contentData: SettlementViewContentData,
    selectedOption: SettlementOption?,
    onSettlementOptionSelected: (SettlementOption) -> Unit,
    onClosePressed: () -> Unit,
    onNextPressed: () -> Unit,
) {
    // Remembered locally, so the flag survives recomposition but is never seen by the caller.
    val errorTextState = remember { mutableStateOf(false) }
    DisputeContent(
        title = contentData.title,
        subTitle = contentData.subTitle,
        nextButtonTitle = contentData.nextButtonTitle,
        onClosePressed = onClosePressed,
        onBackPressed = {},
        onNextPressed = remember(selectedOption, onNextPressed) {
            {
                // Going on requires a selected option; otherwise the error text is shown
                errorTextState.value = selectedOption == null
                // Forwards to the caller only when an option was selected; otherwise the error
                // stays shown and nothing moves on.
                if (errorTextState.value.not()) {
                    onNextPressed()
                }
            }
        },
        hideBackButton = true
    ) {
        // The error message shows above the list only while the flag is set.
        if (errorTextState.value) {
            WarpText(
                contentData.optionErrorMessage,
                modifier = Modifier.padding(),
                color = WarpTheme.colors.text.negative,
            )
        }
        // The weight modifier comes from the scope that DisputeContent gives its content lambda.
        LazyColumn(
            Modifier
                .weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows match on solutionId, so selecting ("Other solution", "other") highlights only
            // the row whose id is "other".
            items(contentData.options.toPersistentList()) {
                OptionView(
                    title = it.text,
                    selected = it.solutionId == selectedOption?.solutionId,
                    onSelected = remember(
                        onSettlementOptionSelected,
                        it
                    ) {
                        {
                            // Clearing the flag first hides the error as soon as the user chooses
                            // an option.
                            errorTextState.value = false
                            onSettlementOptionSelected(it)
                        }
                    }
                )
            }
        }
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
@Composable
fun SettlementViewPreview() {
    // Renders the view with sample data and no-op callbacks, once in night mode and once on a
    // white background.
    NMPTheme {
        SettlementView(contentData,
            selectedOption = null,
            onSettlementOptionSelected = {},
            onNextPressed = {},
            onClosePressed = {}
        )
    }
}

/**
 * The getter builds a fresh SettlementViewContentData on each read.
 */
val contentData
    get() =
        SettlementViewContentData(
            options =
                listOf(
                    SettlementOption("New price of item", "changePrice"),
                    SettlementOption("Payout to seller", "payoutToSeller"),
                    SettlementOption("Payout to buyer", "refundToBuyer"),
                    SettlementOption("Other solution", "other"),
                ),
            title = "What have you agreed upon?",
            subTitle = "Select the option you agreed upon",
            nextButtonTitle = "Next",
            optionErrorMessage = "",
            exit = ActionData(),
        )
