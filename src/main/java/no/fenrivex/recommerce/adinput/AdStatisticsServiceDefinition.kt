/*
 * Koin calls this function to build an AdStatisticsService. It fetches the Retrofit bound under
 * the supplied qualifier and has it implement the interface.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of AdStatisticsService using a Retrofit instance.
 */
class AdStatisticsServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdStatisticsService> {

    /**
     * The qualifier picks which Retrofit, and so which base URL and converters, the proxy uses.
     * scope.get throws when no Retrofit matches.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdStatisticsService =
        scope.get<Retrofit>(qualifier = qualifier).create(AdStatisticsService::class.java)
}
