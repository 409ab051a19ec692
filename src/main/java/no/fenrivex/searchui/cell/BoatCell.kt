/*
 * Turns a boat search result into a SearchResultComposeItem for the result list. Inside run it
 * reads the BoatResultEntry's fields, turns year, length and price into short info labels, and
 * joins dealer segment, fuel, motor type, speed and width into one description line. Ribbons come
 * from shared helpers, and the timestamp is always null.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.ralrizo.search.quest.resultitem.BoatResultEntry

class BoatCell(override val resultEntry: BoatResultEntry, override val isPromoted: Boolean = false, override val promotedLabel: String? = null) : SearchQuestCell() {
  /**
   * View type 9 sets this cell apart from the motor (10) and dock (11) cells, which read the same
   * entry type.
   */
  override val viewType = 9

  override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.run {
    val ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context)
    // listOfNotNull keeps the order year, length, price and drops absent ones, so year 2015,
    // length 0 and price 250000 give two labels.
    val labels = listOfNotNull(
      year.nullIfZero()?.toString(),
      length.nullIfZero()?.let { context.getString(R.string.result_feet, it.toString()) },
      price.amount.nullIfZero()?.let { it.formatBrandCurrency() }
    )
    // Each piece is added in this order and joined by the builder's bullet separator; numeric
    // parts are first checked against zero.
    val description = DottedListBuilder()
      .add(dealerSegment)
      .add(motorFuel)
      .add(motorType)
      .add(maxSpeed.nullIfZero()?.let { context.getString(R.string.result_knots, it.toString()) })
      .add(width.nullIfZero()?.let { context.getString(R.string.result_width_cm, it.toString()) })
      .build()
    val secondaryRibbon = resultEntry.createSecondaryRibbon(context)

    // adId is qualified with this@BoatCell so the cell's own value is used inside the run scope.
    SearchResultComposeItem(
      adId = this@BoatCell.adId,
      mainSearchKey = mainSearchKey,
      heading = heading,
      location = location,
      mainImage = image,
      timestamp = null,
      flags = flags,
      styling = styling,
      author = organisationName,
      infoItems = labels,
      primaryAttributes = description,
      secondaryAttributes = null,
      ribbon = ribbon,
      secondaryRibbon = secondaryRibbon,
      isPromoted = isPromoted
    )
  }
}
