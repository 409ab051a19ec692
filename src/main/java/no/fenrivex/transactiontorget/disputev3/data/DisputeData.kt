package no.fenrivex.transactiontorget.disputev3.data

import java.io.Serializable

/**
 * What the dispute sheet opens on: the screen to start at, the transaction and its ad, and
 * whether the user is the seller. Serializable so it travels in the fragment's arguments.
 */
data class DisputeData(
    val screenState: ScreenState,
    val transactionId: String,
    val adId: Long,
    val isSeller: Boolean = false,
) : Serializable
