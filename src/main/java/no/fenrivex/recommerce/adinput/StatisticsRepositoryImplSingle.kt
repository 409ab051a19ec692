/*
 * Koin calls this function to build a StatisticsRepositoryImpl around the StatisticsService
 * resolved from the scope, with no qualifier.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single definition creating a StatisticsRepositoryImpl.
 */
class StatisticsRepositoryImplSingle : Function2<Scope, ParametersHolder, StatisticsRepositoryImpl> {
    /**
     * The StatisticsService may itself come from a Retrofit-backed definition. If it is not bound,
     * scope.get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticsRepositoryImpl =
        StatisticsRepositoryImpl(scope.get<StatisticsService>())
}
