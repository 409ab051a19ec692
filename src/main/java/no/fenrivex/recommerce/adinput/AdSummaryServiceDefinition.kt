/*
 * Koin calls this function to produce an AdSummaryService. It resolves the Retrofit bound under
 * the supplied qualifier and turns the interface into a proxy.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.AdSummaryService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of AdSummaryService using a Retrofit instance.
 */
class AdSummaryServiceDefinition(
    private val qualifier: Qualifier
) : Function2<Scope, ParametersHolder, AdSummaryService> {
    /**
     * AdSummaryService must stay an interface, because Retrofit.create rejects classes with
     * IllegalArgumentException.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdSummaryService =
        scope.get<Retrofit>(qualifier = qualifier).create(AdSummaryService::class.java)
}
