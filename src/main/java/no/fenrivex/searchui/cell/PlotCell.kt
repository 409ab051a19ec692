/*
 * Renders a plot listing as a compose item, reusing RealEstateCell's entry and promotion handling.
 * It shows the plot area and suggested price as info items and a total-price line as the primary
 * attribute. There are no secondary attributes or secondary ribbon. The view type is chosen once
 * at construction from highlight flags and the promoted state.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

class PlotCell(
    resultEntry: RealestateResultEntry,
    isPromoted: Boolean = false,
    promotedLabel: String? = null,
) : RealEstateCell(realestateResultEntry = resultEntry, isPromoted = isPromoted, promotedLabel = promotedLabel) {
    /**
     * Has its own backing field, assigned in the init block below; the base class computes the
     * same mapping into its own field.
     */
    override val viewType: Int

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        // Uses the plot area rather than a size range; for example, a plot of 800 with a suggested
        // price that nullIfZero() nulls yields only the formatted area.
        val details = listOfNotNull(
            resultEntry.areaPlot.size.nullIfZero()?.run { NumberUtils.formatSquareMetersWithSuffix(this) },
            resultEntry.priceSuggestion.amount.nullIfZero()?.run { formatBrandCurrency(this) },
        )

        // Null when nullIfZero() nulls the total amount; otherwise the formatted amount is put
        // into the total-price string.
        val totalPrice = resultEntry.priceTotal.amount
            .nullIfZero()?.let { formatBrandCurrency(it) }
            ?.let { brandCurrency -> context.getString(R.string.result_total_price, brandCurrency) }

        val logoUrl = resultEntry.logo?.url

        return SearchResultComposeItem(
            adId = adId,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = resultEntry.heading,
            location = listOf(resultEntry.location, resultEntry.localAreaName).filterNot(String?::isNullOrBlank)
                .joinToString(", "),
            mainImage = resultEntry.image,
            imageUrls = resultEntry.imageUrls,
            logo = logoUrl,
            flags = resultEntry.flags,
            styling = resultEntry.styling,
            infoItems = details,
            primaryAttributes = totalPrice,
            secondaryAttributes = null,
            viewingTimes = resultEntry.viewingTimes,
            author = resultEntry.organisationName,
            ribbon = resultEntry.createRibbon(
                isPromoted = isPromoted,
                promotedLabel = promotedLabel,
                context = context,
            ),
            secondaryRibbon = null,
            isPromoted = isPromoted
        )
    }

    /**
     * Checks run in order, so an entry carrying both highlight flags gets 6, and a promoted entry
     * without either flag gets 7. A null flag set counts as no flags.
     */
    init {
        // 6: "pluss" highlight, 7: premium highlight or promoted, 5: regular listing
        viewType = when {
            resultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
            resultEntry.flags?.contains("highlight_listing_estate_premium") == true -> 7
            isPromoted -> 7
            else -> 5
        }
    }
}
