/*
 * Takes the first PRIMARY label of a result entry and draws it as a badge. Nothing is drawn when
 * labels is null or holds no PRIMARY label. An id of "fiks_ferdig" picks the FiksFerdig badge, and
 * any other id picks the default badge. The two functions differ only in using the image variants.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.ui.components.compose.DefaultBadge
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadge
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.quest.resultitem.util.LabelType

@Composable fun SearchResultBadge(modifier: Modifier = Modifier, resultEntry: SearchResultComposeItem) {
  // find stops at the first match, so when several PRIMARY labels exist only the first in list
  // order is shown.
  val primaryLabel = resultEntry.labels?.find { it.type == LabelType.PRIMARY }
  if (primaryLabel != null) {
    if (primaryLabel.id == "fiks_ferdig") {
      FiksFerdigBadge(text = primaryLabel.text, modifier = modifier)
    } else {
      DefaultBadge(text = primaryLabel.text, modifier = modifier)
    }
  }
}

@Composable fun SearchResultBadgeForImages(modifier: Modifier = Modifier, resultEntry: SearchResultComposeItem) {
  // The same PRIMARY label as SearchResultBadge, drawn with the badges made for images.
  val primaryLabel = resultEntry.labels?.find { it.type == LabelType.PRIMARY }
  if (primaryLabel != null) {
    if (primaryLabel.id == "fiks_ferdig") {
      FiksFerdigBadgeForImages(primaryLabel.text, modifier)
    } else {
      DefaultBadgeForImages(primaryLabel.text, modifier)
    }
  }
}
