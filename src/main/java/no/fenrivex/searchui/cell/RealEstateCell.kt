/*
 * Turns a real-estate search result into the compose item for the result list and is the base
 * class for PlotCell. Size is shown as a range, a single size or the plain area, followed by the
 * suggested price. The total price becomes the primary attribute, while property type, owner type
 * and bedroom count form the secondary attributes. Heading and location both merge in the local
 * area name without repeating it. The view type is fixed at construction from the entry's flags
 * and the promoted flag.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.R
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.utils.createRibbon
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

open class RealEstateCell(
    realestateResultEntry: RealestateResultEntry,
    override val isPromoted: Boolean = false,
    override val promotedLabel: String? = null,
) : SearchQuestCell() {
    /**
     * Assigned once in init and returned by the viewType getter.
     */
    private val realEstateViewType: Int
    /**
     * Overrides the base entry with the real-estate type, so this class and subclasses read
     * real-estate fields directly.
     */
    override val resultEntry: RealestateResultEntry = realestateResultEntry
    override val viewType: Int
        get() = realEstateViewType

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem {
        val areaName: String? = resultEntry.localAreaName
        val heading: String? = resultEntry.heading

        val details = listOfNotNull(
            when {
                // Two non-null, different bounds give a range string; for example, 50 and 80 are
                // passed as text into result_size_range.
                resultEntry.areaRange?.sizeTo != null && resultEntry.areaRange?.sizeFrom != null && resultEntry.areaRange?.sizeTo != resultEntry.areaRange?.sizeFrom ->
                    context.getString(
                        R.string.result_size_range,
                        resultEntry.areaRange?.sizeFrom.toString(),
                        resultEntry.areaRange?.sizeTo.toString()
                    )

                // Equal non-null bounds give one formatted size. If neither range case matches,
                // for example sizeFrom 60 with sizeTo null, the plain area size is used instead.
                resultEntry.areaRange?.sizeFrom != null &&
                        resultEntry.areaRange?.sizeFrom == resultEntry.areaRange?.sizeTo ->
                    resultEntry.areaRange?.sizeFrom?.let { NumberUtils.formatSquareMetersWithSuffix(it) }

                else -> resultEntry.area?.size.nullIfZero()?.run { NumberUtils.formatSquareMetersWithSuffix(this) }
            },
            resultEntry.priceSuggestion.amount.nullIfZero()?.run { formatBrandCurrency(this) },
        )

        // Null when nullIfZero() nulls the total amount; otherwise it is wrapped in the
        // total-price string.
        val totalPrice = resultEntry.priceTotal.amount
            .nullIfZero()?.let { formatBrandCurrency(it) }
            ?.let { brandCurrency -> context.getString(R.string.result_total_price, brandCurrency) }


        // Prefixes the area name unless the heading already starts with it; for example, area
        // "Sentrum" and heading "Sunny flat" give "Sentrum – Sunny flat". A null area leaves the
        // heading unchanged, including null.
        val combinedHead = if (areaName != null && heading != null) {
            if (!heading.startsWith(areaName))
                "$areaName – $heading"
            else heading
        } else heading


        // Keeps the location as it is when it already ends with the area name, so the name is not
        // repeated. Otherwise the non-blank parts are joined with a comma; for example, "Oslo" and
        // "Sentrum" give "Oslo, Sentrum".
        val combinedLocation = if (areaName != null &&
            resultEntry.location != null &&
            resultEntry.location?.endsWith(areaName) == true
        ) resultEntry.location
        else listOf(resultEntry.location, areaName).filterNot(String?::isNullOrBlank).joinToString(", ")

        val additionalDetails = DottedListBuilder()
            .add(resultEntry.propertyTypeDescription)
            .add(resultEntry.ownerTypeDescription)
            .add(resultEntry.numberOfBedrooms.nullIfZero()?.let {
                context.getString(
                    R.string.result_bedroom_single, it.toInt()
                )
            }).build()

        val logoUrl = resultEntry.logo?.url

        return SearchResultComposeItem(
            adId = adId,
            mainSearchKey = resultEntry.mainSearchKey,
            heading = combinedHead,
            location = combinedLocation,
            mainImage = resultEntry.image,
            imageUrls = resultEntry.imageUrls,
            logo = logoUrl,
            flags = resultEntry.flags,
            styling = resultEntry.styling,
            infoItems = details,
            primaryAttributes = totalPrice,
            secondaryAttributes = additionalDetails,
            author = resultEntry.organisationName,
            viewingTimes = resultEntry.viewingTimes,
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
     * Reads the constructor parameter directly. The pluss highlight wins over premium, and
     * promotion counts only when neither flag is present, so for example a promoted entry with the
     * pluss flag gets 6.
     */
    init {
        // 6: "pluss" highlight, 7: premium highlight or promoted, 5: regular listing
        realEstateViewType = when {
            realestateResultEntry.flags?.contains("highlight_listing_estate_pluss") == true -> 6
            realestateResultEntry.flags?.contains("highlight_listing_estate_premium") == true -> 7
            isPromoted -> 7
            else -> 5
        }
    }
}
