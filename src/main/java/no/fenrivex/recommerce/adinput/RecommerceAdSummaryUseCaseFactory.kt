package no.fenrivex.recommerce.adinput

import com.oblera.nmp.growth.api.RewardCenterService

import no.fenrivex.recommerce.adinput.adsummary.RecommerceAdSummaryUseCase
import no.fenrivex.recommerce.adinput.adsummary.service.TjtAdAdminService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for RecommerceAdSummaryUseCase.
 */
class RecommerceAdSummaryUseCaseFactory : Function2<Scope, ParametersHolder, RecommerceAdSummaryUseCase> {
    /**
     * Both services come from the same scope; if either has no definition, Koin throws before the
     * use case is built.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): RecommerceAdSummaryUseCase =
        RecommerceAdSummaryUseCase(p1.get<TjtAdAdminService>(), p1.get<RewardCenterService>())
}
