/*
 * Draws the header above a group of suggestions: a selectable title marked as a heading and, when
 * an expand link is given, a quiet button beside it. SuggestionHeader lays out the row and hands
 * the text to Title. It does not act on a click itself; it passes the link, tracking data and
 * context back to its caller.
 */
package no.fenrivex.suggestions.composables.suggestions

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.suggestions.model.ExpandLinkUi
import no.fenrivex.suggestions.model.PulseTrackingUi

/**
 * The context defaults to the composition's current context, so callers normally pass the other
 * arguments by name.
 */
@Composable
fun SuggestionHeader(
    context: Context = LocalContext.current,
    title: String,
    trackingData: PulseTrackingUi?,
    expandLinkUiModel: ExpandLinkUi?,
    onExpandClick: (ExpandLinkUi?, PulseTrackingUi?, Context) -> Unit,
) {
    Row(
        modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the title all the width the button leaves, so a long title wraps instead
        // of pushing the button out of the row.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            Title(
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2).fillMaxWidth(),
                title = title,
            )
        }
        // With no link model the button is omitted and the title fills the row.
        expandLinkUiModel?.let { expandLinkUi ->
            WarpButton(
                text = expandLinkUi.text,
                onClick = {
                    onExpandClick(expandLinkUi, trackingData, context)
                },
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}

@Composable
fun Title(
    modifier: Modifier = Modifier,
    title: String,
    style: WarpTextStyle = WarpTextStyle.Title3,
) {
    SelectionContainer {
        WarpText(
            text = title,
            style = style,
            modifier =
                modifier.semantics {
                    // Marking the text as a heading lets screen readers jump between section
                    // titles.
                    heading()
                },
        )
    }
}

@Preview
@Composable
private fun PreviewSuggestionHeader() {
    NMPTheme {
        // The link string is empty because the preview's click callback ignores it.
        SuggestionHeader(
            onExpandClick = { _, _, _ -> },
            title = "More from seller",
            trackingData = null,
            expandLinkUiModel = ExpandLinkUi(params = emptyMap(), link = "", text = "See more"),
        )
    }
}
