/*
 * Compose text for an ad's title in the title2 style.
 */
package no.fenrivex.realestate.title

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import theme.FinnTheme

/**
 * The ad's title, marked as a heading for accessibility.
 */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    title: String,
) {
    // The heading semantics are chained onto the caller's modifier, so its own settings still
    // apply.
    Text(
        text = title,
        modifier = modifier.semantics { heading() },
        style = FinnTheme.typography.title2,
    )
}
