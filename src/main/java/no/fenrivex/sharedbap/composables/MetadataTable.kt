/*
 * Renders a two-row label/value table showing an ad's numeric id and a caller-supplied
 * last-updated text, separated by an inset divider. MetadataTable looks up the localized labels
 * and hands each pair to MetadataRow. The caller's modifier sets only the outer column's padding,
 * while the rows and divider use their own horizontal insets from the theme.
 */
package no.fenrivex.sharedbap.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import no.fenrivex.sharedbap.R
import theme.FinnTheme

@Composable
fun MetadataTable(
    modifier: Modifier = Modifier,
    adId: Long,
    lastUpdated: String,
) {
    Column(
        modifier =
            modifier.padding(
                top = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The id is shown with toString, so it gets no digit grouping or locale formatting;
        // 123456789 displays as "123456789".
        MetadataRow(
            value = adId.toString(),
            label = stringResource(R.string.metadata_classified_ad_code),
        )
        MetadataDivider()
        // The text is shown verbatim, so any date formatting is up to the caller, as the preview
        // does with its pattern.
        MetadataRow(
            value = lastUpdated,
            label = stringResource(R.string.metadata_last_update),
        )
    }
}

@Composable
private fun MetadataRow(
    value: String,
    label: String,
) {
    // Merging descendants lets accessibility services announce the label and value together as one
    // item.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight gives the label all remaining width, so the value keeps its natural width at
        // the row's end and a long label wraps rather than squeezing the value.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = FinnTheme.typography.body,
        )
        Text(
            text = value,
            style = FinnTheme.typography.bodyStrong,
        )
    }
}

@Composable
private fun MetadataDivider() {
    Divider(
        modifier =
            Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall,
            ),
        color = FinnTheme.colors.decorationSubtle,
    )
}

@Preview
@Composable
private fun Preview() =
    FinnTheme {
        // Because the timestamp comes from ZonedDateTime.now(), the preview text differs each time
        // it renders.
        MetadataTable(
            adId = 123456789L,
            lastUpdated =
                ZonedDateTime.now().format(
                    DateTimeFormatter.ofPattern("HH:mm - dd.MM.yyyy"),
                ),
        )
    }
