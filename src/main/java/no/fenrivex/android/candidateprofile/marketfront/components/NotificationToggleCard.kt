/*
 * Shows a full-width card with a text label and a switch for turning email notifications on or
 * off. The card keeps its own copy of the switch state, seeded from checked. Each tap updates that
 * copy, swaps the label between the enabled and disabled strings, and passes the new value to
 * onToggleChange.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

@Composable
fun NotificationToggleCard(
    modifier: Modifier = Modifier,
    onToggleChange: (Boolean) -> Unit,
    checked: Boolean = false
) {
    // Seeded from checked only on first composition; remember has no key, so a later, different
    // checked value leaves isEnabled unchanged.
    var isEnabled by remember { mutableStateOf(checked) }

    // Recomputed on every recomposition, so the label follows the switch as soon as isEnabled
    // changes.
    val text = if (isEnabled) {
        stringResource(R.string.marketfront_email_toggle_text_enabled)
    } else {
        stringResource(R.string.marketfront_email_toggle_text_disabled)
    }

    Card(
        modifier = modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
        backgroundColor = FinnTheme.warpColors.background.primarySubtle,
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weights 5 and 1 split the row's width, giving the text five sixths and the switch
            // one sixth.
            Text(
                text = text,
                style = FinnTheme.typography.body,
                color = FinnTheme.warpColors.text.default,
                modifier = Modifier
                    .weight(5f)
                    .align(Alignment.CenterVertically)
            )

            // The local state is set before the callback runs, so the switch moves even when the
            // caller ignores the value, as the preview's callback does.
            Switch(
                checked = isEnabled,
                onCheckedChange = { enableStatus ->
                    isEnabled = enableStatus
                    onToggleChange(enableStatus)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = FinnTheme.warpColors.background.primary,
                    uncheckedThumbColor = FinnTheme.warpColors.background.disabled
                ),
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}

/**
 * With checked left at its default of false, the preview shows the disabled text and an unchecked
 * switch.
 */
@Preview(showBackground = true)
@Composable
fun NotificationToggleCardPreview() {
    FinnTheme {
        NotificationToggleCard(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingLarge),
            onToggleChange = { /* Do Nothing */ }
        )
    }
}
