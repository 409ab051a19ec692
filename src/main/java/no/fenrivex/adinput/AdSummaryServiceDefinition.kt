/*
 * Supplies Koin with an AdSummaryService API client, built by the Retrofit instance that the
 * stored qualifier selects in the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.data.adSummary.AdSummaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier is fixed at construction and picks which Retrofit definition is resolved; the
 * parameters holder is never read.
 */
class AdSummaryServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdSummaryService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdSummaryService {
        return scope.get<Retrofit>(qualifier = qualifier).create(AdSummaryService::class.java)
    }
}
