/*
 * Turns a boat dock result into a SearchResultComposeItem. It shares BoatResultEntry and the
 * ribbon helpers with the other boat cells but shows only width and price as info labels, with no
 * description lines and no timestamp.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatDockCell(override val resultEntry: BoatResultEntry, override val isPromoted: Boolean = false, override val promotedLabel: String? = null) : SearchQuestCell() {
  /**
   * View type 11 keeps dock cells apart from the other boat cells built from the same entry type.
   */
  override val viewType = 11

  override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.run {
    val ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context)
    // Width comes first and price second, and each is left out when nullIfZero returns null for
    // it, so a dock with width 0 shows only its price.
    val labels = listOfNotNull(
      width.nullIfZero()?.let { context.getString(R.string.result_cm, it.toString()) },
      price.amount.nullIfZero()?.let { it.formatBrandCurrency() }
    )
    val secondaryRibbon = this.createSecondaryRibbon(context)

    // The cell's own adId is picked with this@BoatDockCell inside the run scope.
    SearchResultComposeItem(
      adId = this@BoatDockCell.adId,
      mainSearchKey = mainSearchKey,
      heading = heading,
      location = location,
      mainImage = image,
      timestamp = null,
      flags = flags,
      styling = styling,
      author = organisationName,
      infoItems = labels,
      primaryAttributes = null,
      secondaryAttributes = null,
      ribbon = ribbon,
      secondaryRibbon = secondaryRibbon,
      isPromoted = isPromoted
    )
  }
}
