/*
 * Wraps a BapResultEntry as a search result cell, derives distance and price from it, and maps it
 * to a SearchResultComposeItem for Compose rendering. The grid view holder reads the same derived
 * fields, so both paths fall back from distance to location text and from price to trade type.
 */
package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.currency.formatBrandCurrency
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import no.fenrivex.searchui.utils.createRibbon
import no.fenrivex.searchui.utils.createSecondaryRibbon
import no.fenrivex.searchui.utils.formatDistance
import no.ralrizo.search.quest.resultitem.BapResultEntry

public data class BapCell(
    public override val resultEntry: BapResultEntry,
    public override val isPromoted: Boolean = false,
    public override val promotedLabel: String? = null,
) : SearchQuestCell() {

    /**
     * Null when distance is null or the helper yields null; otherwise scaled by 1000 and
     * truncated, so 2.75 becomes 2750.
     */
    public val distanceInMeters: Int? =
        resultEntry.distance?.nullIfZeroOrSmaller()?.times(1_000f)?.toInt()
    /**
     * Null instead of zero, so callers treat an amount of 0 like a missing price.
     */
    public val price: Int? = resultEntry.price.amount.nullIfZero()

    override val viewType: Int = 4

    /**
     * The single info item is the formatted price, or the trade type when the amount is 0; the
     * unnamed nulls fill positional parameters.
     */
    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.let {
        SearchResultComposeItem(
            adId = adId,
            mainSearchKey = it.mainSearchKey,
            heading = it.heading,
            location = distanceInMeters?.let { meters -> formatDistance(meters) } ?: it.location,
            mainImage = it.image,
            null,
            null,
            timestamp = Timestamp.TimestampLong(it.timestamp),
            flags = it.flags,
            labels = it.labels,
            styling = it.styling,
            author = it.organisationName,
            infoItems = listOf(
                if (it.price.amount != 0) it.price.amount.formatBrandCurrency() else it.tradeType
            ),
            null,
            null,
            ribbon = it.createRibbon(isPromoted, promotedLabel, context),
            secondaryRibbon = it.createSecondaryRibbon(context),
            isPromoted = isPromoted,
            extras = it.extras,
        )
    }
}
