/*
 * Creates the VehicleLookupService HTTP client for Koin from the Retrofit instance registered
 * under the given qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.vehicle.net.VehicleLookupService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class VehicleLookupServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, VehicleLookupService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): VehicleLookupService {
        // Koin's get throws if no Retrofit is registered under this qualifier, so the lookup
        // client cannot be created.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(VehicleLookupService::class.java)
    }
}
