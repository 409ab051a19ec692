/*
 * Declares the single call that loads a recommerce result for an ad id, returned as an Either.
 */
package no.fenrivex.bap.usecase

import arrow.core.Either
import no.fenrivex.bap.model.RecommerceResult

public interface RecommerceUseCase {
    /**
     * Left carries the failure.
     */
    public suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult>
}
