/*
 * Creates a TjmBannerService for Koin from the Retrofit instance bound under the given qualifier,
 * so the banner calls share that Retrofit's configuration.
 */
package no.fenrivex.objectpage

import kotlin.jvm.functions.Function2
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class TjmBannerServiceDefinition(
    private val qualifier: Qualifier?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // Koin throws here if no Retrofit matches.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(TjmBannerService::class.java)
    }
}
