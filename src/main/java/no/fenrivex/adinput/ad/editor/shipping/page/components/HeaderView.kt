/*
 * Renders a shipping page header from a Head value, with a title above a body paragraph, both in
 * the theme's primary text color. A private preview shows it inside FinnTheme with sample data.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.adinput.ad.editor.shipping.api.Head
import theme.FinnTheme

@Composable
internal fun HeaderView(state: Head) {
    // Fills the available width but wraps its height, so the header is only as tall as its two
    // texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Bottom padding separates the title from the body text below it.
        Text(
            text = state.title,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.title3,
        )
        Text(
            text = state.text,
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Sample header content used only by the preview.
 */
private val previewData = Head(
    title = "Sending og overlevering",
    text = "Hvordan ønsker du å sende varen? Nå kan du legge til sending hvor kjøper vil betale frakt og forsikring.",
)

@Preview(
    name = "HeaderPreview",
    showBackground = true,
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420"
)
@Composable
private fun HeaderPreview() {
    // Wraps the header in FinnTheme so the preview renders with the theme styling.
    FinnTheme {
        HeaderView(previewData)
    }
}
