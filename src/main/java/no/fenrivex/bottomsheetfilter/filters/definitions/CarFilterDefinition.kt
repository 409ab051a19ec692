/*
 * Chooses the list filters for a car search from the constructor's sub-type, and gives every
 * sub-type the same two lease-price context-aware filters.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class CarFilterDefinition(subType: CarSubFilterType) : FilterDefinition() {
    enum class CarSubFilterType {
        NORWAY,
        ABROAD,
        MOBILE_HOME,
        CARAVAN,
    }

    /**
     * The when lists all four enum values and has no else, so adding a sub-type will not compile
     * until it is handled here.
     */
    override val listFilters: List<FilterName> = when (subType) {
        CarSubFilterType.NORWAY,
        CarSubFilterType.ABROAD,
        -> listOf(
            FilterName.SMOOTH_TRADE,
            FilterName.PUBLISHED,
            FilterName.DEALER_SEGMENT,
            FilterName.PRICE_CHANGED,
        )
        // The mobile home and caravan sub-types use the caravan dealer segment instead of the
        // dealer segment, and they have no price-changed filter.
        CarSubFilterType.MOBILE_HOME,
        CarSubFilterType.CARAVAN,
        -> listOf(
            FilterName.SMOOTH_TRADE,
            FilterName.PUBLISHED,
            FilterName.CARAVAN_DEALER_SEGMENT,
        )
    }

    /**
     * This list does not depend on the sub-type.
     */
    override val topLevelContextAwareItemFilters: List<FilterName> = listOf(
        FilterName.LEASEPRICE_INIT,
        FilterName.LEASEPRICE_MONTH,
    )
}
