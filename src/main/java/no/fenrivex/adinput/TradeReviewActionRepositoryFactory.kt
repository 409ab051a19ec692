/*
 * Builds a TradeReviewActionRepository for Koin with its reviewRunway resolved from the scope by
 * the constructor parameter's type; parameters passed at resolution are ignored.
 */
package no.fenrivex.adinput

import no.fenrivex.trust.core.repository.TradeReviewActionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TradeReviewActionRepositoryFactory :
    Function2<Scope, ParametersHolder, TradeReviewActionRepository> {
    override fun invoke(scope: Scope, parms: ParametersHolder): TradeReviewActionRepository {
        return TradeReviewActionRepository(
            reviewRunway = scope.get()
        )
    }
}
