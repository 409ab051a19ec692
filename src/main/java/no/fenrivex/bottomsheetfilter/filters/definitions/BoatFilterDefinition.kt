/*
 * Picks the list filters for a boat search from the sub-type given to the constructor; the
 * sub-type is used only while initializing and is not stored.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterName

class BoatFilterDefinition(subType: BoatFilterSubType) : FilterDefinition() {
    enum class BoatFilterSubType {
        SALE,
        USED_WANTED,
        RENT,
        MOTOR,
        PARTS,
        PARTS_MOTOR_WANTED,
        DOCK,
        DOCK_WANTED,
    }

    /**
     * SALE is the only sub-type that also gets the segment filter.
     */
    override val listFilters: List<FilterName> = when (subType) {
        BoatFilterSubType.SALE -> listOf(
            FilterName.PUBLISHED,
            FilterName.DEALER_SEGMENT,
            FilterName.SEGMENT,
        )
        // The else branch covers USED_WANTED, RENT, PARTS_MOTOR_WANTED and DOCK_WANTED, which get
        // the published filter only.
        BoatFilterSubType.MOTOR,
        BoatFilterSubType.PARTS,
        BoatFilterSubType.DOCK -> listOf(
            FilterName.PUBLISHED,
            FilterName.DEALER_SEGMENT,
        )
        else -> listOf(
            FilterName.PUBLISHED,
        )
    }
}
