/*
 * Wraps a Material TopAppBar in the theme's default background and text colours, so callers supply
 * only the title, the back callback and any trailing actions.
 */
package no.fenrivex.android.candidateprofile.jobprofile.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import no.fenrivex.android.candidateprofile.R

import theme.FinnTheme

/**
 * The top bar of the job profile and salary screens: a back button, the title and optional
 * actions at the end.
 */
@Composable
fun JobProfileToolbar(
    onClickBack: () -> Unit,
    title: String = "",
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // navigationIcon takes a nullable composable, so whether a back button exists is decided here
    // by showBackButton and not inside the slot.
    TopAppBar(
        modifier = modifier,
        title = { Text(text = title, style = FinnTheme.typography.title3) },
        navigationIcon = if (showBackButton) {
            {
                IconButton(onClick = onClickBack) {
                    // The AutoMirrored arrow flips in right-to-left layouts, and the content
                    // description comes from resources so screen readers announce the button.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = androidx.compose.ui.res.stringResource(R.string.job_profile_toolbar_back)
                    )
                }
            }
        } else {
            // Passing null instead of an empty lambda leaves out the navigation slot, so the title
            // starts at the bar's start.
            null
        },
        actions = actions,
        backgroundColor = FinnTheme.warpColors.background.default,
        contentColor = FinnTheme.warpColors.text.default,
    )
}
