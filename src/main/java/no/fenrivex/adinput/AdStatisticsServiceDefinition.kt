/*
 * Supplies Koin with an AdStatisticsService API client, built by the Retrofit instance that the
 * stored qualifier selects in the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.managead.net.AdStatisticsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier is fixed at construction and used on every invocation to pick which Retrofit
 * definition is resolved.
 */
class AdStatisticsServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdStatisticsService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdStatisticsService {
        // Retrofit.create builds an implementation of the service interface from its annotations.
        return scope.get<Retrofit>(qualifier = qualifier).create(AdStatisticsService::class.java)
    }
}
