/*
 * Shows the address in the theme's link colour inside a clickable row.
 */
package no.fenrivex.realestate.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import theme.FinnTheme

/**
 * The ad's address as a link; tapping it calls [onClick].
 */
@Composable
fun AddressButton(
    modifier: Modifier = Modifier,
    address: String,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the small padding around the text is part of the tap
    // area.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Colour alone marks it as a link; no underline or icon is added.
        Text(
            text = address,
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.link,
        )
    }
}
