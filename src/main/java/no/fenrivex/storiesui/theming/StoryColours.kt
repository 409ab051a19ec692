package no.fenrivex.storiesui.theming

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of the stories UI. Text on a story is drawn over images, so it is white.
 */
@Immutable
data class StoryColours(
    val toastPrimaryColor: Color,
    val toastSecondaryColor: Color,
    val toastIconColor: Color,
    val regularButtonPrimaryColor: Color,
    val smallButtonPrimaryColor: Color,
    val regularButtonSecondaryColor: Color,
    val buttonTextColor: Color,
    val titleTextColor: Color,
    val noImageBackground: Color = Color(0xFF3E3E47),
    val feedbackBackground: Color = Color(0xFF1B1B1F),
) {
    val storyText: Color get() = titleTextColor
}
