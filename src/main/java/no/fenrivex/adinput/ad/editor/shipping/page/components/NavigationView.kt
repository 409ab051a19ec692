/*
 * Shows a Navigation model as two stacked, start-aligned buttons: a primary one labelled with the
 * save action's text and a secondary one labelled with the cancel action's text. Each click goes
 * to an optional caller callback, and with no callback the click does nothing. A preview draws the
 * view inside FinnTheme using fixed sample data.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.adinput.ad.editor.shipping.api.Action
import no.fenrivex.adinput.ad.editor.shipping.api.Navigation
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * Sample model used only by the preview below.
 */
private val previewData =
    Navigation(
        save = Action("Gå videre"),
        cancel = Action("Tilbake"),
    )

@Composable
fun NavigationView(
    navigation: Navigation,
    modifier: Modifier = Modifier,
    nextClicked: (() -> Unit)? = null,
    cancelClicked: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Bottom padding from the theme spaces this primary button from the cancel button beneath
        // it.
        FinnButton(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            text = navigation.save.text,
            style = ButtonStyle.Primary(),
            onClick = { nextClicked?.invoke() },
        )
        // Unlike the save button, this one has no padding, so nothing follows it inside the
        // column.
        FinnButton(
            text = navigation.cancel.text,
            style = ButtonStyle.Secondary(),
            onClick = { cancelClicked?.invoke() },
        )
    }
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    name = "NavigationPreview",
    showBackground = true,
)
@Composable
private fun NavigationPreview() {
    FinnTheme {
        // No callbacks are passed, so both buttons in the preview ignore clicks.
        NavigationView(
            navigation = previewData,
        )
    }
}
