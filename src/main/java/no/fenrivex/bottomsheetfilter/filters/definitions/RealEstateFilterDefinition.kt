/*
 * Picks which filter names are listed for a real estate subtype. HOMES gets four filters, and the
 * other eleven subtypes get only PUBLISHED.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class RealEstateFilterDefinition(
    subType: RealEstateSubFilterType
) : FilterDefinition() {

    /**
     * The list is computed once, when the object is created, from a subType that is not stored
     * afterwards. So one instance always keeps the list it was built with.
     */
    override val listFilters: List<FilterName> = when (subType) {
        RealEstateSubFilterType.HOMES -> {
            listOf(
                FilterName.PUBLISHED,
                FilterName.LIFECYCLE,
                FilterName.IS_NEW_PROPERTY,
                FilterName.IS_PRIVATE_BROKER,
            )
        }
        else -> {
            // Every non-HOMES subtype, including any added later, falls through to this
            // single-filter list.
            listOf(
                FilterName.PUBLISHED,
            )
        }
    }

    enum class RealEstateSubFilterType {
        HOMES,
        DEVELOPMENT,
        PLOT,
        LEISURE_SALE,
        LEISURE_SALE_ABROAD,
        LEISURE_PLOT,
        LETTING,
        LETTING_WANTED,
        BUSINESS_SALE,
        BUSINESS_LETTING,
        BUSINESS_PLOT,
        COMPANY_FOR_SALE,
    }
}
