/*
 * Keeps three composable lambdas as vars on one internal object, so each is built once and shared
 * by every caller: a close icon, an InfoFlowRow fed fixed strings, and a SaveSearchBox whose two
 * callbacks do nothing.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.fenrivex.android.search.R
import no.fenrivex.dna.R as DnaR
import theme.FinnTheme

internal object ComposableSingletonsListResultItem {

  /**
   * A 16 dp close icon in the subtle icon tint, with the save-search close string as its content
   * description for screen readers.
   */
  var lambda1: @Composable () -> Unit = {
    Icon(
      painterResource(id = DnaR.drawable.ic_close),
      stringResource(id = R.string.save_search_close_content_description),
      Modifier.size(16.dp),
      tint = FinnTheme.warpColors.icon.subtle
    )
  }

  var lambda2: @Composable () -> Unit = {
    InfoFlowRow(infoItems = listOf("2013", "95200 km", "114 034 kr"))
  }

  var lambda3: @Composable () -> Unit = {
    SaveSearchBox(onSaveSearchClicked = {}, onCloseClicked = {})
  }
}
