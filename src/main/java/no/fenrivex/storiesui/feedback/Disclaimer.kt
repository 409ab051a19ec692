/*
 * Shows an optional disclaimer as centred, story-coloured text with medium bottom padding, and
 * emits nothing for null, so callers can pass it unconditionally.
 */
package no.fenrivex.storiesui.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.storiesui.theming.StoryTheme

@Composable
fun Disclaimer(disclaimer: String?) {
    // An empty string is not null, so it still draws a padded Text.
    disclaimer?.let {
        Text(
            text = disclaimer,
            color = StoryTheme.colors.storyText,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = StoryTheme.dimensions.paddingMedium),
            style = StoryTheme.typography.feedbackDisclaimer
        )
    }
}
