/*
 * Shows a spinner and a caller-supplied status message side by side in one vertically centred row,
 * with the caller's modifier placing the row.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import theme.FinnTheme

@Composable
fun AiApplicationLetterLoadingView(modifier: Modifier = Modifier, loadingText: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no progress value, this indeterminate spinner keeps animating for as long as it
        // stays in composition.
        CircularProgressIndicator(
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
            color = FinnTheme.warpColors.icon.primary,
        )
        // Padding only at the start separates the text from the spinner without adding space at
        // the row's ends.
        Text(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            text = loadingText,
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.caption,
        )
    }
}
