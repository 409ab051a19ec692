/*
 * Draws the meet-up section of the shipping page as a full-width column: a title marked as a
 * heading, an optional caption and an optional opt-out checkbox card. The card and its checkbox
 * both show isSelected and both call onOptOutClicked, so the state lives with the caller, which
 * must flip isSelected for the tick to change. A preview draws it in the selected state.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The meet-up section: its heading and text, and the opt-out choice ("I can't ship the item")
 * that turns shipping off. isSelected is true while the item is not shippable; tapping the
 * choice reports onOptOutClicked and leaves the toggling to the caller.
 */
@Composable
fun MeetUpView(
    title: String,
    text: String,
    optOutText: String?,
    isSelected: Boolean,
    onOptOutClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Marking the title as a heading lets screen readers jump to this section.
        WarpText(
            text = title,
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.semantics { heading() },
        )
        // An empty text adds no caption, so spacedBy leaves no blank gap for it.
        if (text.isNotEmpty()) {
            WarpText(text = text, style = WarpTextStyle.Caption)
        }
        // A null or empty opt-out text hides the whole card, so no checkbox appears without a
        // label.
        optOutText?.takeIf { it.isNotEmpty() }?.let { optOut ->
            ItemCard(
                selected = isSelected,
                onSelected = onOptOutClicked,
            ) {
                // The new checked value is ignored and only the tap is reported, the same callback
                // the card itself fires, so the tick follows isSelected alone.
                WarpCheckbox(
                    checked = isSelected,
                    label = optOut,
                    onCheckedChange = { onOptOutClicked() },
                    modifier = Modifier.padding(WarpTheme.dimensions.space2),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun MeetUpViewPreview() {
    NMPTheme {
        MeetUpView(
            title = "Meet up",
            text = "Agree with the buyer where to hand over the item.",
            optOutText = "I can't ship the item",
            isSelected = true,
            onOptOutClicked = {},
        )
    }
}
