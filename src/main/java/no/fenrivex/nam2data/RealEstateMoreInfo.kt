package no.fenrivex.nam2data

/**
 * A real-estate ad that can carry links to more information, such as viewing registration.
 */
interface RealEstateMoreInfo {
    val moreInfoLinks: List<AdMoreInfoLink>?
}
