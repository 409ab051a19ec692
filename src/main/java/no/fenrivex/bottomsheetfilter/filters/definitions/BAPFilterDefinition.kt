/*
 * Builds the filter set used for every search key that the factory does not match explicitly. It
 * has fixed list and context-aware filter names, and a price range that depends on the search
 * result's price filter. The price range is built once, in init, from four consecutive bucket
 * segments that scale by unit. When the price filter is absent or fails the checks, rangeFilters
 * stays an empty map.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName
import no.fenrivex.bottomsheetfilter.filters.RangeFilterDefinition
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.rangefilter.rangeslider.EvenlyDistributedBuckets
import no.ralrizo.search.quest.filter.RangeFilter

/**
 * priceFilter is only read during construction and is not kept as a property.
 */
class BAPFilterDefinition(priceFilter: RangeFilter?) : FilterDefinition() {

    override val listFilters: List<FilterName> = listOf(
        FilterName.SHIPPING_TYPES,
        FilterName.TRADE_TYPE,
        FilterName.SEGMENT,
        FilterName.PUBLISHED,
    )

    /**
     * Has no initializer because init assigns it exactly once; the val is read-only after
     * construction even though the map behind it was built mutable.
     */
    override val rangeFilters: Map<FilterName, RangeFilterDefinition>

    /**
     * Every instance gets the same names here, whatever the price filter holds.
     */
    override val topLevelContextAwareItemFilters: List<FilterName> = listOf(
        FilterName.BIKES_TYPE,
        FilterName.CARPARTS_BRAND,
        FilterName.CARTIRESANDRIMS_TYPE,
        FilterName.CLOTHING_SIZE,
        FilterName.CHILDREN_CLOTHING_SIZE,
        FilterName.COMPUTERACC_TYPE,
        FilterName.FOR_RENT,
        FilterName.GUITAR_TYPE,
        FilterName.HIFIPARTS_TYPE,
        FilterName.HORSE_HEIGHT,
        FilterName.LAPTOPS_BRAND,
        FilterName.MOBILE_BRAND,
        FilterName.SHOE_SIZE,
        FilterName.WOMEN_CLOTHING_BRAND,
        FilterName.LENGTH_CM
    )

    init {

        // The map is filled inside apply and then assigned, so nothing outside init can add
        // entries through the declared Map type.
        rangeFilters = mutableMapOf<FilterName, RangeFilterDefinition>()
            .apply {
                // A null price filter skips the whole block and leaves the map empty.
                priceFilter?.let {

                    // Scales the buckets down when the unit is euro.
                    val multiplier = when (it.unit) {
                        "€" -> 0.1f
                        else -> 1f
                    }

                    // check valid range
                    if (it.maxValue > (multiplier * 5000).toInt()
                            && it.maxValue > (multiplier * 1500).toInt()
                            && it.maxValue > (multiplier * 500).toInt()
                            && it.minValue < it.maxValue && it.isYear.not()) {
                        // Four segments are concatenated in order by flatMap, whatever values each
                        // EvenlyDistributedBuckets yields. Example with multiplier 1 and maxValue
                        // 10000: segments 0..499 (10 buckets), 500..1499 (10), 1500..4999 (7),
                        // then 5000..10999 with (10000 - 3999) / 1000 = 6 buckets. With euro and
                        // multiplier 0.1, toInt truncates each bound: 0..49, 50..149, 150..499,
                        // then 500..maxValue+99 with (maxValue - 399) / 100 buckets. The guard
                        // requires maxValue above 500 in that case.
                        val range: List<Int> = listOf(
                            EvenlyDistributedBuckets(
                                startValue = (0 * multiplier).toInt(),
                                endValue = (499 * multiplier).toInt(),
                                numberOfBuckets = 10,
                            ).listOfValues,
                            EvenlyDistributedBuckets(
                                startValue = (500 * multiplier).toInt(),
                                endValue = (1499 * multiplier).toInt(),
                                numberOfBuckets = 10,
                            ).listOfValues,
                            EvenlyDistributedBuckets(
                                startValue = (1500 * multiplier).toInt(),
                                endValue = (4999 * multiplier).toInt(),
                                numberOfBuckets = 7,
                            ).listOfValues,
                            EvenlyDistributedBuckets(
                                (5000 * multiplier).toInt(),
                                it.maxValue + (999 * multiplier).toInt(),
                                numberOfBuckets = it.maxValue.minus((3999 * multiplier).toInt()) / (1000 * multiplier).toInt(),
                            ).listOfValues,
                        ).flatMap { it }

                        // Only reached when every check passes, so PRICE is the only key this
                        // class ever puts in the map. Its border titles are below and above, and
                        // its dividers come from two resource packages.
                        put(
                            FilterName.PRICE,
                            RangeFilterDefinition(
                                range,
                                it.unit,
                                isLargeFrom = true,
                                fromTitle = R.string.below,
                                toTitle = R.string.above,
                                fromDivider = no.fenrivex.dna.R.string.from,
                                toDivider = R.string.charcoal_range_upper_border_title
                            )
                        )
                    }
                }
            }
    }
}
