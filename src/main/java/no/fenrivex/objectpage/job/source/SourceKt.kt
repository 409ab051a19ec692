/*
 * Draws the job-source card for an ad: a subtle, rounded panel holding an optional source-name
 * line, an apply button that is always present and, when a source URL exists, a borderless button
 * leading to the full ad. It holds no state of its own. Each click goes back to the caller through
 * the two lambdas: apply receives the application URL, the source URL and the name, while openLink
 * receives the source URL and the name.
 */
package no.fenrivex.objectpage.job.source

import com.oblera.nmp.job.itempage.job.source.SourceData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.verticals.R
import theme.FinnTheme

@Composable
fun Source(
    data: SourceData,
    apply: (String?, String?, String?) -> Unit,
    openLink: (String, String?) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Surface(
            shape = FinnTheme.shapes.roundedCornerSmall,
            color = FinnTheme.warpColors.background.subtle,
        ) {
            Column(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMediumLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The name line appears only when a name exists. The name fills the argument of
                // the source string resource, and long text is cut with an ellipsis.
                data.name?.let {
                    Text(
                        text = stringResource(id = R.string.source, it),
                        color = FinnTheme.warpColors.text.subtle,
                        style = FinnTheme.typography.body,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // This button is shown even when both URLs are null, so the caller must handle
                // that case. A null name is passed on as an empty string, never as null.
                FinnButton(
                    modifier = Modifier
                        .padding(top = FinnTheme.dimensions.paddingMediumSmall)
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.apply_for_job),
                    onClick = { apply.invoke(data.applicationUrl, data.sourceUrl, data.name ?: "") },
                    style = ButtonStyle.Primary()
                )
                // The full-ad button exists only for a non-null source URL, and that same URL is
                // what openLink receives on click, together with a name that may be null.
                data.sourceUrl?.let {
                    FinnBorderlessButton(
                        modifier = Modifier
                            .padding(top = FinnTheme.dimensions.paddingMediumSmall),
                        style = ButtonStyle.Primary(),
                        text = stringResource(id = R.string.see_full_ad),
                        iconConfig = IconConfig(
                            iconResource = no.fenrivex.charcoal.R.drawable.ic_external_link,
                            iconPlacement = IconPlacement.End,
                            iconPadding = FinnTheme.dimensions.paddingMicro
                        ),
                        onClick = { openLink.invoke(it, data.name) }
                    )
                }
            }
        }
    }
}
