/*
 * Koin calls this function to build a RecommerceAdSummaryUseCase. It resolves the ad admin service
 * and the reward center service from the scope by type, with no qualifiers.
 */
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
     * The admin service comes first and the reward service second. If either binding is missing,
     * scope.get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommerceAdSummaryUseCase =
        RecommerceAdSummaryUseCase(scope.get<TjtAdAdminService>(), scope.get<RewardCenterService>())
}
