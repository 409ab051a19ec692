/*
 * Renders a shipping section header from a Head: its title, marked as an accessibility heading,
 * followed by one check-mark row per detail. HeaderView emits its children straight into the
 * caller's layout without a container of its own, so the surrounding layout decides how they
 * stack. DetailItem draws each row and takes only the detail's title string.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.shipping.api.Head
import no.fenrivex.recommerce.adinput.shipping.api.Title

@Composable
fun HeaderView(
    state: Head
) {
    // The heading() semantics let screen-reader users jump to this title with heading navigation.
    WarpText(
        text = state.title,
        style = WarpTextStyle.Title3,
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space2)
            .semantics { heading() }
    )
    // If details is null or empty, no rows are drawn and only the title appears.
    state.details?.forEach {
        DetailItem(item = it.title)
    }
}

@Composable
fun DetailItem(
    item: String
) {
    // Vertical centering keeps the small check icon aligned with the first line of the body text.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
    ) {
        WarpIcon(
            icon = WarpIconResources.check,
            size = WarpTheme.dimensions.icon.small
        )
        // The space1 start padding is the only gap between the icon and the text.
        WarpText(
            text = item,
            style = WarpTextStyle.Body,
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space1)
        )
    }
}

/**
 * Sample data for the preview; its three details produce three check rows under the title.
 */
private val previewData = Head(
    title = "Sending og overlevering",
    description = "Hvordan ønsker du å sende varen? Nå kan du legge til sending hvor kjøper vil betale frakt og forsikring.",
    details = listOf(
        Title("En meldingsfri handel gjennom Finn"),
        Title("Du betaler ingenting"),
        Title("Nå ut til kjøpere i hele Norge")
    )
)

@Preview(showBackground = true, name = "HeaderPreview", device = "spec:width=411dp,height=891dp")
@Composable
private fun HeaderPreview() {
    NMPTheme {
        HeaderView(state = previewData)
    }
}
