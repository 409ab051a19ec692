/*
 * Koin calls this function to assemble a GetStatisticsDetailsUseCase from three collaborators. It
 * resolves each of them from the scope by type alone, without qualifiers.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService

import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition of GetStatisticsDetailsUseCase.
 */
class GetStatisticsDetailsUseCaseSingle :
    Function2<Scope, ParametersHolder, GetStatisticsDetailsUseCase> {

    /**
     * The arguments must keep this order: repository, summary service, management service. If any
     * of the three is not bound in the scope, scope.get throws and no use case is constructed.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetStatisticsDetailsUseCase =
        GetStatisticsDetailsUseCase(
            scope.get<StatisticsRepository>(),
            scope.get<AdSummaryService>(),
            scope.get<AdManagementService>(),
        )
}
