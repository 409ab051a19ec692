package no.fenrivex.nam2data

/**
 * A real-estate ad that can have an address and a position.
 */
interface RealEstateAdLocation {
    val adViewType: String?
    val title: String?
    val location: AdLocation?
}
