/*
 * Picks which filter names the bottom sheet lists for a motorcycle-type category. Only the MC
 * subtype adds the MC_CONDITION filter; every other subtype shares the same three filters.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class MCFilterDefinition(
    subType: MCSubFilterType
) : FilterDefinition() {

    /**
     * The list is built once, when the object is created. subType is a plain constructor
     * parameter, so it is not kept.
     */
    override val listFilters: List<FilterName> = when (subType) {
        MCSubFilterType.MC -> {
            listOf(
                FilterName.SMOOTH_TRADE,
                FilterName.PUBLISHED,
                FilterName.DEALER_SEGMENT,
                FilterName.MC_CONDITION,
            )
        }
        else -> {
            // MOPED_SCOOTER, SNOWMOBILE, ATV and any entry added later all fall through to this
            // shorter list.
            listOf(
                FilterName.SMOOTH_TRADE,
                FilterName.PUBLISHED,
                FilterName.DEALER_SEGMENT,
            )
        }
    }

    enum class MCSubFilterType {
        MC,
        MOPED_SCOOTER,
        SNOWMOBILE,
        ATV,
    }
}
