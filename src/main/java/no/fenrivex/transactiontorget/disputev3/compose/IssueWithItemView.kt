/*
 * Renders the screen where the user picks what is wrong with an item, as a radio-style list inside
 * the shared DisputeContent frame. The caller owns the selection: it passes selectedReason in and
 * is told of each new choice through onReasonOptionSelected. A local error flag is the only state
 * kept here. Pressing next with no selection sets the flag and shows the error text. Picking any
 * option clears it. OptionView draws one bordered row per option, and the preview feeds the screen
 * sample options.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.disputev3.data.Option
import no.fenrivex.transactiontorget.disputev3.data.ReasonViewContentData

@Composable
fun IssueWithItemContent(
    contentData: ReasonViewContentData,
    onReasonOptionSelected: (Option) -> Unit,
    selectedReason: Option?,
    onClosePressed: () -> Unit,
    onNextPressed: () -> Unit,
) {
    // Plain remember keeps the flag across recompositions but not across a configuration change,
    // so any shown error disappears on rotation.
    var isError by remember {
        mutableStateOf(false)
    }
    // The back button is hidden and its callback does nothing, so the only ways out are close and
    // next.
    DisputeContent(
        title = contentData.title,
        subTitle = contentData.subTitle,
        nextButtonTitle = contentData.nextButtonTitle,
        onClosePressed = onClosePressed,
        onBackPressed = {},
        onNextPressed = {
            // Only continue once an option has been chosen
            isError = selectedReason == null
            if (!isError) {
                onNextPressed()
            }
        },
        hideBackButton = true,
        content = {
            if (isError) {
                // The error text appears above the list only after a next press with no selection,
                // and stays until an option is picked.
                WarpText(
                    text = contentData.optionErrorMessage,
                    modifier = Modifier.padding(),
                    color = WarpTheme.colors.text.negative,
                )
            }
            LazyColumn(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                // Rows are not given keys, so Compose matches them by position in the options
                // list.
                items(contentData.options.toPersistentList()) { item ->
                    val value = item.value
                    // Selection is matched on reason, not on the displayed value. With nothing
                    // selected, the comparison is against an empty string, so every option with a
                    // non-empty reason draws as unselected.
                    OptionView(
                        value,
                        item.reason == (selectedReason?.reason ?: ""),
                        remember(onReasonOptionSelected, item) {
                            {
                                // The error is cleared before the caller is told, so the message
                                // hides as soon as the user taps any option.
                                isError = false
                                onReasonOptionSelected(item)
                            }
                        }
                    )
                }
            }
        }
    )
}

@Composable
fun OptionView(title: String, selected: Boolean, onSelected: () -> Unit) {
    // A selected row gets the thicker borderWidth2 outline and the selected border colour.
    // Unselected rows use borderWidth1 and the default colour.
    val strokeWidth = if (selected) {
        WarpTheme.dimensions.borderWidth2
    } else {
        WarpTheme.dimensions.borderWidth1
    }
    val colors =
        if (selected) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
    // Padding comes before the border, so the outline is inset by space1 at top and bottom.
    // Stacked rows therefore sit two space1 gaps apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(WarpTheme.shapes.roundedMedium)
            .padding(
                vertical = WarpTheme.dimensions.space1
            )
            .border(
                strokeWidth,
                colors,
                WarpTheme.shapes.roundedMedium
            )
            .wrapContentHeight()
            .background(WarpTheme.colors.background.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Only the radio receives onSelected. The row itself has no click handler.
        WarpRadio(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            label = title,
            selected = selected,
            onClick = onSelected,
        )
    }
}

/**
 * Renders the screen twice, once on a white background and once in night mode.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun IssueWithItemContentPreview() {
    val optionViews = listOf(
        Option("ITEM_NOT_AS_EXPECTED", "extendApproval", "Varen var ikke helt som forventet"),
        Option("REGRET_PURCHASE", "extendApproval", "Jeg angrer på kjøpet"),
        Option("ITEM_DOES_NOT_FIT", "extendApproval", "Varen passet ikke"),
        Option("ITEM_DAMAGED", "raiseDispute", "Varen er skadet under transport"),
        Option("INCOMPLETE_ITEM", "raiseDispute", "Varen har vesentlig feil/mangler"),
        Option("ITEM_NOT_AS_ADVERTISED", "raiseDispute", "Varen er ikke som annonsert"),
        Option("WRONG_ITEM", "raiseDispute", "Mottatt feil vare"),
        Option("OTHER", "raiseDispute", "Annet")
    )

    NMPTheme {
        // With selectedReason null, no option is highlighted, and pressing next in the preview
        // would show the error state.
        IssueWithItemContent(
            ReasonViewContentData("Hva er galt med varen?", "Velg det alternativet som passer best for din situasjon", optionViews, "", "Next", ActionData()),
            onReasonOptionSelected = {},
            selectedReason = null,
            onClosePressed = {},
            onNextPressed = {},
        )
    }
}
