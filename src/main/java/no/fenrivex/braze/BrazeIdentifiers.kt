/*
 * Pairs a required finnUserId with a spidUserId that may be null.
 */
package no.fenrivex.braze

data class BrazeIdentifiers(
    val finnUserId: String,
    val spidUserId: String?
)
