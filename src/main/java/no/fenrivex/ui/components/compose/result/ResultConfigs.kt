package no.fenrivex.ui.components.compose.result

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.dna.R
import theme.FinnTheme

/**
 * The text of a result layout's button and what a tap does.
 */
data class ButtonConfig(
    val text: String,
    val onClick: () -> Unit,
)

/**
 * What ComposeEmptyLayout shows: an optional icon, a title (by default "no results") and an
 * optional description.
 */
data class EmptyStateConfig(
    @DrawableRes val icon: Int? = null,
    @StringRes val title: Int = R.string.no_results_found,
    @StringRes val description: Int? = null,
)

/**
 * An endless progress circle in the theme's primary colour.
 */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier.size(FinnTheme.dimensions.iconSizeLarge),
        color = FinnTheme.warpColors.background.primary,
    )
}
