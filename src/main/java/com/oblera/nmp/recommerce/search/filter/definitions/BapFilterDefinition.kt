/*
 * Describes which filters a recommerce search shows: fixed list filters, category-dependent item
 * filters and, optionally, a price range slider. The slider is built once in init from the
 * search's price RangeFilter as stepped bucket values that grow coarser toward the top. If the
 * filter is null, a year filter, or has too small a maximum, rangeFilters stays empty.
 */
package com.oblera.nmp.recommerce.search.filter.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterName
import no.fenrivex.bottomsheetfilter.filters.FilterName.BIKES_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.CARPARTS_BRAND
import no.fenrivex.bottomsheetfilter.filters.FilterName.CARTIRESANDRIMS_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.CHILDREN_CLOTHING_SIZE
import no.fenrivex.bottomsheetfilter.filters.FilterName.CLOTHING_SIZE
import no.fenrivex.bottomsheetfilter.filters.FilterName.COMPUTERACC_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.FOR_RENT
import no.fenrivex.bottomsheetfilter.filters.FilterName.GUITAR_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.HIFIPARTS_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.HORSE_HEIGHT
import no.fenrivex.bottomsheetfilter.filters.FilterName.LAPTOPS_BRAND
import no.fenrivex.bottomsheetfilter.filters.FilterName.LENGTH_CM
import no.fenrivex.bottomsheetfilter.filters.FilterName.MOBILE_BRAND
import no.fenrivex.bottomsheetfilter.filters.FilterName.PRICE
import no.fenrivex.bottomsheetfilter.filters.FilterName.PUBLISHED
import no.fenrivex.bottomsheetfilter.filters.FilterName.SEGMENT
import no.fenrivex.bottomsheetfilter.filters.FilterName.SHIPPING_TYPES
import no.fenrivex.bottomsheetfilter.filters.FilterName.SHOE_SIZE
import no.fenrivex.bottomsheetfilter.filters.FilterName.TRADE_TYPE
import no.fenrivex.bottomsheetfilter.filters.FilterName.WOMEN_CLOTHING_BRAND
import no.fenrivex.bottomsheetfilter.filters.RangeFilterDefinition
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.EvenlyDistributedBuckets
import no.ralrizo.search.quest.filter.RangeFilter

class BapFilterDefinition(priceFilter: RangeFilter?) : FilterDefinition() {
    /**
     * The same fixed list for every search, whatever the price data.
     */
    override val listFilters = listOf(
        SHIPPING_TYPES,
        TRADE_TYPE,
        SEGMENT,
        PUBLISHED,
    )
    /**
     * Also fixed; nothing from the search result changes this list.
     */
    override val topLevelContextAwareItemFilters = listOf(
        BIKES_TYPE,
        CARPARTS_BRAND,
        CARTIRESANDRIMS_TYPE,
        CLOTHING_SIZE,
        CHILDREN_CLOTHING_SIZE,
        COMPUTERACC_TYPE,
        FOR_RENT,
        GUITAR_TYPE,
        HIFIPARTS_TYPE,
        HORSE_HEIGHT,
        LAPTOPS_BRAND,
        MOBILE_BRAND,
        SHOE_SIZE,
        WOMEN_CLOTHING_BRAND,
        LENGTH_CM,
    )
    /**
     * Mutable so init can add the PRICE entry, the only key it ever puts here.
     */
    override val rangeFilters: MutableMap<FilterName, RangeFilterDefinition> = mutableMapOf()

    init {
        if (priceFilter != null) {
            // Euro prices use a tenth of the bucket borders
            val scale = if (priceFilter.unit == "€") 0.1f else 1f
            // Needs a maximum above 5000 (500 in euros); passing that check also satisfies the
            // 1500 and 500 checks.
            if (priceFilter.maxValue > scaled(scale, 5000) &&
                priceFilter.maxValue > scaled(scale, 1500) &&
                priceFilter.maxValue > scaled(scale, 500) &&
                priceFilter.minValue < priceFilter.maxValue &&
                !priceFilter.isYear
            ) {
                // Ten steps each over 0–499 and 500–1499, then seven over 1500–4999; in euros
                // every border is scaled, so 499 becomes 49.
                var priceAmounts =
                    EvenlyDistributedBuckets(scaled(scale, 0), scaled(scale, 499), 10).listOfValues +
                        EvenlyDistributedBuckets(scaled(scale, 500), scaled(scale, 1499), 10).listOfValues
                priceAmounts += EvenlyDistributedBuckets(scaled(scale, 1500), scaled(scale, 4999), 7).listOfValues
                // The last segment runs to maxValue plus 999, with one step per thousand above
                // 4000: a maxValue of 12000 gives 8001 / 1000 = 8 steps up to 12999.
                priceAmounts += EvenlyDistributedBuckets(
                    scaled(scale, 5_000),
                    priceFilter.maxValue + scaled(scale, 999),
                    (priceFilter.maxValue - scaled(scale, 3_999)) / scaled(scale, 1_000),
                ).listOfValues
                // Keyed by PRICE, passing the result's own unit string through unchanged.
                rangeFilters[PRICE] = RangeFilterDefinition(
                    values = priceAmounts,
                    unit = priceFilter.unit,
                    isLargeFrom = true,
                    fromTitle = R.string.below,
                    toTitle = R.string.above,
                    fromDivider = no.fenrivex.dna.R.string.from,
                    toDivider = R.string.charcoal_range_upper_border_title,
                )
            }
        }
    }

    /**
     * Multiplies as a Float and truncates toward zero, so scaled(0.1f, 499) gives 49 and
     * scaled(1f, n) gives n.
     */
    private fun scaled(scale: Float, number: Int) = number.times(scale).toInt()
}
