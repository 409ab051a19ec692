/*
 * Braze user identity: both variants hold a nullable spid id, and the Finn variant adds a Finn id.
 */
package no.fenrivex.braze

sealed interface BrazeIdentifier{
    val spidUserId: String?

    data class FinnBrazeIdentifier(
        override val spidUserId: String?,
        val finnUserId: String
    ) : BrazeIdentifier

    data class SpidBrazeIdentifier(
        override val spidUserId: String?
    ) : BrazeIdentifier
}
