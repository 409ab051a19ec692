package no.fenrivex.storiesui.theming

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Text styles of the stories UI. The named styles of the single views map onto the base sizes.
 */
@Immutable
data class StoryTypography(
    val titleSmall: TextStyle,
    val titleRegular: TextStyle,
    val subtitle: TextStyle,
    val buttonTextRegular: TextStyle,
    val buttonTextSmall: TextStyle,
    val captionTextSmall: TextStyle,
    val captionTextRegular: TextStyle,
) {
    val storyTitle: TextStyle get() = titleRegular
    val storyItemSubtitle: TextStyle get() = subtitle
    val feedbackTitle: TextStyle get() = titleRegular
    val feedbackOption: TextStyle get() = buttonTextRegular
    val feedbackDisclaimer: TextStyle get() = captionTextSmall
    val noImagePlaceholder: TextStyle get() = titleSmall
}
