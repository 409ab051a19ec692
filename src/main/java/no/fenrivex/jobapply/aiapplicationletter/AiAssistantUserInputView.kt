/*
 * Renders a user's message to the AI assistant as a rounded, coloured bubble pushed to the end of
 * a row, in the style of a chat reply. Blank text renders nothing at all.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import theme.FinnTheme

@Composable
fun AiAssistantUserInputItem(
    modifier: Modifier = Modifier,
    text: String,
    color: Color
) {
    // Whitespace-only text also counts as blank, so no empty bubble or spacing is emitted.
    if (text.isBlank()) return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        // The weighted spacer takes all leftover width and pushes the bubble to the end, while the
        // fixed spacer before it keeps a minimum gap even when the text fills the row.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            modifier = Modifier
                .background(color, shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall))
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                ),
            text = text,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.End,
            style = FinnTheme.typography.body
        )
    }
}
