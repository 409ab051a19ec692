/*
 * Supplies Koin with a BillingTrackingService API client, built by the Retrofit instance that the
 * stored qualifier selects in the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.confirmation.BillingTrackingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier is fixed at construction, so every client this definition creates comes from the
 * same Retrofit definition; the parameters holder is never read.
 */
class BillingTrackingServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, BillingTrackingService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BillingTrackingService {
        return scope.get<Retrofit>(qualifier = qualifier)
            .create(BillingTrackingService::class.java)
    }
}
