package no.fenrivex.nmpmessaging.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.dna.R
import theme.FinnTheme

@Preview(showBackground = true)
@Composable
private fun ComposeButton() {
    // spacedBy adds paddingMedium only between buttons, not before the first or after the last.
    Column(verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)) {
        FinnButton(buttonText = "FinnButtonPrimary", buttonStyle = ButtonStyle.Primary(), onClick = {})
        FinnButton(buttonText = "FinnButtonDestructive", buttonStyle = ButtonStyle.Destructive(), onClick = {})
        // The long label lets the ellipsis show when it doesn't fit; Custom takes both colors
        // explicitly.
        FinnButton(
            buttonText = "FinnButtonCustomTextOverflowEllipsisMightAppear",
            buttonStyle = ButtonStyle.Custom(
                backgroundColor = colorResource(id = R.color.text_on_bright),
                contentColor = Color(0xFF2EE69F)
            ),
            onClick = {}
        )
        // Modifier.align works here only because this is a direct child of the Column; centering
        // shows because MediumWrap sizes the button to its content.
        FinnButton(
            buttonText = "FinnButtonWrapWidth",
            iconConfig = IconConfig(R.drawable.ic_alphabetical_sorting),
            buttonStyle = ButtonStyle.Primary(
                buttonSize = ButtonSize.MediumWrap
            ),
            modifier = Modifier.align(CenterHorizontally),
            onClick = {}
        )
        // Equal weights split the row in half; both columns pad their end, so the second also
        // leaves a trailing gap.
        Row {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = FinnTheme.dimensions.paddingSmall),
                horizontalAlignment = CenterHorizontally
            ) {
                FinnButton(
                    buttonText = "PrimarySmall",
                    buttonStyle = ButtonStyle.Primary(buttonSize = ButtonSize.Small),
                    fillMaxWidth = true,
                    onClick = {}
                )
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = FinnTheme.dimensions.paddingSmall),
                horizontalAlignment = CenterHorizontally
            ) {
                FinnButton(
                    buttonText = "SecondarySmall",
                    iconConfig = IconConfig(R.drawable.ic_location_pin),
                    buttonStyle = ButtonStyle.Secondary(buttonSize = ButtonSize.Small),
                    fillMaxWidth = true,
                    onClick = {}
                )
            }
        }
        FinnButton(buttonText = "FinnButtonSecondary", buttonStyle = ButtonStyle.Secondary(), onClick = {})
        // onClick is still required when enabled is false.
        FinnButton(buttonText = "FinnButton Disabled", enabled = false, buttonStyle = ButtonStyle.Secondary(), onClick = {})
    }
}
