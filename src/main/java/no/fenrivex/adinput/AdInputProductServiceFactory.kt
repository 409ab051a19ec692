/*
 * Creates the AdInputProductService HTTP client for Koin from a Retrofit instance chosen by
 * qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.product.AdInputProductService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AdInputProductServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AdInputProductService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputProductService {
        // The qualifier decides which registered Retrofit, and so which base URL and converters,
        // backs the product client.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(AdInputProductService::class.java)
    }
}
