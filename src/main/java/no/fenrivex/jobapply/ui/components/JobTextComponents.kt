/*
 * Provides the text blocks at the top of each form step: a title row with an optional marker, then
 * the description, each using one of the theme's type styles.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import theme.FinnTheme

/**
 * A step's title, with its optional-text marker when isVisible, and the step's description below.
 */
@Composable
fun JobScreenTitleWithDescription(
    title: String,
    titleOptionalText: String? = null,
    isVisible: Boolean = false,
    description: String,
) {
    // Bottom alignment sets the smaller caption marker on the title's lower edge rather than
    // centring it.
    Row(verticalAlignment = Alignment.Bottom) {
        JobScreenTitle(title = title)
        // The marker needs both the flag and a text; isVisible with a null text shows only the
        // title.
        if (isVisible && titleOptionalText != null) {
            JobOptionalText(optionalText = titleOptionalText)
        }
    }
    // The description is emitted after the Row, not inside it, so how the two stack depends on the
    // caller's layout, such as the Column of JobLayoutWithButtonOnBottom.
    JobScreenDescription(
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
        description = description
    )
}

@Composable
fun JobScreenTitle(title: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = title,
        style = FinnTheme.typography.title2,
        color = FinnTheme.warpColors.text.default
    )
}

@Composable
fun JobScreenDescription(description: String, modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = description,
        style = FinnTheme.typography.body,
        color = FinnTheme.warpColors.text.default
    )
}

/**
 * The marker after a title of a step that may be skipped.
 */
@Composable
fun JobOptionalText(optionalText: String) {
    Text(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
        text = optionalText,
        style = FinnTheme.typography.caption,
        color = FinnTheme.warpColors.text.subtle
    )
}
