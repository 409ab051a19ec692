/*
 * Koin calls this function to produce a StatisticsService. It resolves the Retrofit bound under
 * the supplied qualifier and creates an implementation of the interface.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of StatisticsService using a Retrofit instance.
 */
class StatisticsServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, StatisticsService> {

    /**
     * The qualifier decides which Retrofit, and so which endpoint, backs the proxy.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticsService {
        // Retrofit.create throws IllegalArgumentException if StatisticsService is not an
        // interface.
        return scope.get<Retrofit>(qualifier = qualifier).create(StatisticsService::class.java)
    }
}
