/*
 * Koin calls this function to build a TradeReviewActionRepository. It wraps the
 * ReviewRunwayService resolved from the scope by type.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.trust.service.ReviewRunwayService

import no.fenrivex.trust.core.repository.TradeReviewActionRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for TradeReviewActionRepository.
 */
class TradeReviewActionRepositoryFactory :
    Function2<Scope, ParametersHolder, TradeReviewActionRepository> {

    /**
     * If ReviewRunwayService is not bound in this scope, scope.get throws and no repository is
     * created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TradeReviewActionRepository =
        TradeReviewActionRepository(scope.get<ReviewRunwayService>())
}
