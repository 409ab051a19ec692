/*
 * Stacks two items, aligned to the top and start: a body-text note that the recommendations are
 * personalised, and below it a borderless primary button that passes its tap to
 * onClickPrivacySettings.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import theme.FinnTheme

/**
 * Tells that the recommendations are personalised, with a link to the privacy settings.
 */
@Composable
fun PersonalizedContentUI(
    modifier: Modifier = Modifier,
    onClickPrivacySettings: () -> Unit,
) {
    // The caller's modifier goes on the column, so padding or width set by the caller wraps both
    // the note and the button.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.marketfront_personalized_content_label),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.body,
        )
        // The button only forwards the tap; opening the privacy settings is left to the caller.
        FinnBorderlessButton(
            style = ButtonStyle.Primary(),
            text = stringResource(R.string.marketfront_personalized_content_privacy_settings),
            onClick = onClickPrivacySettings,
        )
    }
}
