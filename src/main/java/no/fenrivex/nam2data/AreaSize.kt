package no.fenrivex.nam2data

import java.io.Serializable

/**
 * Areas of a letting in square metres, as the real-estate client gives them.
 */
data class AreaSize(
    val primary: Int? = null,
    val usable: Int? = null,
    val usableAreaB: Int? = null,
    val usableAreaE: Int? = null,
    val usableAreaI: Int? = null,
    val openArea: Int? = null,
    val floor: Int? = null,
    val gross: Int? = null,
    val living: Int? = null,
    val description: String? = null,
) : Serializable
