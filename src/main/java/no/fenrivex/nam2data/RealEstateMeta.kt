package no.fenrivex.nam2data

/**
 * A real-estate ad with the advertiser's own reference.
 */
interface RealEstateMeta {
    val advertiserRef: String?
}
