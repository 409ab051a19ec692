package no.fenrivex.transactiontorget.buyerbiddetails

import io.reactivex.Single
import java.util.Optional

/**
 * Finds the user's conversation about an ad, if there is one (the messaging module provides it).
 */
fun interface GetAdConversationId {
    operator fun invoke(userId: Long, adId: Long): Single<Optional<String>>
}
