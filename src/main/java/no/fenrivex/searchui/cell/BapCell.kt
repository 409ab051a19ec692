package no.fenrivex.searchui.cell

import android.content.Context
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.searchui.compose.Timestamp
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
     * Zero or negative distances become null, so no distance is shown for them; otherwise the
     * value is scaled by 1000 and truncated, so 2.5 becomes 2500.
     */
    public val distanceInMeters: Int? =
        resultEntry.distance?.nullIfZeroOrSmaller()?.times(1_000f)?.toInt()
    /**
     * A zero amount becomes null, so callers can treat null as "no price".
     */
    public val price: Int? = resultEntry.price.amount.nullIfZero()

    override val viewType: Int = 4

    override fun toSearchResultComposeItem(context: Context): SearchResultComposeItem = resultEntry.let {
        SearchResultComposeItem(
            adId = adId,
            mainSearchKey = it.mainSearchKey,
            heading = it.heading,
            location = it.distanceInMeters?.let { meters -> formatDistance(meters) } ?: it.location,
            image = it.image,
            null,
            null,
            timestamp = Timestamp.TimestampLong(it.timestamp),
            flags = it.flags,
            labels = it.labels,
            styling = it.styling,
            organisationName = it.organisationName,
            dynamicAttributes = listOf(
                if (it.price.amount != 0) formatBrandCurrency(it.price.amount) else it.tradeType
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
