/*
 * Draws a floating action button with a plus icon in the primary button colour and an inverted
 * icon tint. The click is left to the caller. The modifier is passed through so the caller decides
 * where the button sits.
 */
package no.fenrivex.android.candidateprofile.profile.common

import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

/**
 * The round button that adds a new entry to a list of the job profile.
 */
@Composable
fun FloatingAddButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The background comes from the theme's primary button colour.
    FloatingActionButton(
        modifier = modifier,
        onClick = onClick,
        backgroundColor = FinnTheme.warpColors.components.button.primaryBackground,
    ) {
        // The icon has a content description, so accessibility services announce what the button
        // adds.
        Icon(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = stringResource(R.string.job_profile_add_entry),
            tint = FinnTheme.warpColors.icon.inverted,
        )
    }
}
