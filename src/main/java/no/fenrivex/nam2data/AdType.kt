package no.fenrivex.nam2data

/**
 * An ad type, by the string the server uses for it (for example "realestate-home").
 */
interface AdType {
    val value: String
}
