/*
 * Renders the job ad's source card: a tinted, rounded panel with an optional source line, a
 * full-width apply button and, when a source URL exists, a borderless button with an external-link
 * icon. The composable holds no state of its own. Each button tap is passed to one of the two
 * callbacks, and the caller decides what navigation or tracking follows.
 */
package com.oblera.nmp.job.itempage.job.source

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
import com.oblera.nmp.job.itempage.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.charcoal.R as CharcoalR
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import theme.FinnTheme

@Composable
fun Source(
  data: SourceData,
  apply: (applicationUrl: String?, sourceUrl: String?, sourceName: String?) -> Unit,
  openLink: (uri: String, sourceName: String?) -> Unit,
) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Surface(
      color = FinnTheme.warpColors.background.subtle,
      shape = FinnTheme.shapes.roundedCornerSmall
    ) {
      Column(
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMediumLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The source line appears only when a name exists. The name is put into the formatted
        // string resource, and long text is cut off with an ellipsis.
        data.name?.let {
          Text(
            text = stringResource(id = R.string.job_itempage_source, it),
            color = FinnTheme.warpColors.text.subtle,
            overflow = TextOverflow.Ellipsis,
            style = FinnTheme.typography.body,
          )
        }

        // The apply button is always shown, even when both URLs are null, and apply gets both URLs
        // so that it can choose one. A missing name is passed as an empty string, so apply never
        // receives null for sourceName from this button.
        FinnButton(
          modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingMediumSmall)
            .fillMaxWidth(),
          text = stringResource(id = R.string.job_itempage_apply_for_job),
          onClick = { apply(data.applicationUrl, data.sourceUrl, data.name ?: "") },
          style = ButtonStyle.Primary()
        )

        // This button is hidden when there is no source URL, so openLink is only reached with a
        // non-null URL. The name is passed as it is and may be null.
        data.sourceUrl?.let {
          FinnBorderlessButton(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumSmall),
            style = ButtonStyle.Primary(),
            text = stringResource(id = R.string.job_itempage_see_full_ad),
            iconConfig = IconConfig(
              iconResource = CharcoalR.drawable.ic_external_link,
              iconPlacement = IconPlacement.End,
              iconPadding = FinnTheme.dimensions.paddingMicro
            ),
            onClick = { openLink(data.sourceUrl, data.name) }
          )
        }
      }
    }
  }
}
