/*
 * Draws the toolbar title from a string resource as a single line in a row, using the caller's
 * modifier for the row.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import no.fenrivex.android.jobapply.R

import theme.FinnTheme

@Composable
fun AiApplicationLetterToolbarView(
  modifier: Modifier = Modifier
) {
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    // The weight makes the title fill the width left in the row. A long title is then cut to one
    // line with an ellipsis instead of running past the edge.
    Text(
      modifier =
      Modifier.weight(1f)
        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
      text = stringResource(R.string.ai_application_letter_toolbar_title),
      color = FinnTheme.warpColors.text.default,
      textAlign = TextAlign.Left,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = FinnTheme.typography.titleToolbar,
    )
  }
}
