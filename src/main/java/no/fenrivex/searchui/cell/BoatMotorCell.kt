/*
 * Turns a boat motor result into a SearchResultComposeItem. Motor size becomes a horsepower label
 * next to the price, the motor type is shown unchanged as the single description line, and the
 * ribbons come from the shared helpers. The timestamp is always null.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatMotorCell(override val resultEntry: BoatResultEntry, override val isPromoted: Boolean = false, override val promotedLabel: String? = null) : SearchQuestCell() {
  /**
   * View type 10 sets motor cells apart from the boat (9) and dock (11) cells built from the same
   * entry type.
   */
  override val viewType = 10

  override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.run {
    val ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context)
    // A blank result from formatNumberNullDigits becomes null through ifBlank, so no horsepower
    // label is added and the price, if set, is the only label.
    val labels = listOfNotNull(
      NumberUtils.formatNumberNullDigits(motorSize).ifBlank { null }?.let { context.getString(R.string.result_horsepower, it) },
      price.amount.nullIfZero()?.let { it.formatBrandCurrency() }
    )
    val bottomRightTag = resultEntry.createSecondaryRibbon(context)

    // motorType is passed as it comes from the entry, so a null type leaves the description empty.
    SearchResultComposeItem(
      adId = this@BoatMotorCell.adId,
      mainSearchKey = mainSearchKey,
      heading = heading,
      location = location,
      mainImage = image,
      timestamp = null,
      flags = flags,
      styling = styling,
      author = organisationName,
      infoItems = labels,
      primaryAttributes = motorType,
      secondaryAttributes = null,
      ribbon = ribbon,
      secondaryRibbon = bottomRightTag,
      isPromoted = isPromoted
    )
  }
}
