package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import theme.FinnTheme

@PreviewLight
@PreviewDark
@Composable
private fun ResultBadgePreview() {
    FinnThemePreview {
        // Stacks the four badge variants, spaced by paddingMedium and start-aligned, so their
        // widths and styles can be compared.
        Column(
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            FiksFerdigBadgeForImages("Product name")
            FiksFerdigBadge("Product name")
            DefaultBadgeForImages("Smidig bilhandel")
            DefaultBadgeRound("Promoted ad")
        }
    }
}
