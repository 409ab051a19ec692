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
  override val viewType = 10

  override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.run {
    val ribbon = resultEntry.createRibbon(isPromoted, promotedLabel, context)
    val labels = listOfNotNull(
      NumberUtils.formatNumberNullDigits(motorSize).ifBlank { null }?.let { context.getString(R.string.result_horsepower, it) },
      price.amount.nullIfZero()?.let { it.formatBrandCurrency() }
    )
    val bottomRightTag = resultEntry.createSecondaryRibbon(context)

    SearchResultComposeItem(
      adId = adId,
      searchKey = mainSearchKey,
      heading = heading,
      location = location,
      image = image,
      timeStamp = null,
      flags = flags,
      styling = styling,
      organizationName = organisationName,
      labels = labels,
      description = motorType,
      descriptionBottomLeft = null,
      topRightTag = ribbon,
      bottomRightTag = bottomRightTag,
      isPromoted = isPromoted
    )
  }
}
