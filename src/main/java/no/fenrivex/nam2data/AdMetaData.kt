package no.fenrivex.nam2data

/**
 * What every item page knows about the ad it shows, whatever source it was read from.
 */
interface AdMetaData {
    val adId: Long
    val adType: String
    val vertical: String
}
