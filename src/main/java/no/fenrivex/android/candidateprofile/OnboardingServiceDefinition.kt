/*
 * Gives Koin the onboarding network client by asking the Retrofit instance registered under the
 * stored qualifier to generate an OnboardingService.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class OnboardingServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, OnboardingService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnboardingService {
        // Fails with a Koin exception when no Retrofit matches the qualifier; the parameters
        // holder is ignored.
        return scope.get<Retrofit>(qualifier = qualifier).create(OnboardingService::class.java)
    }
}
