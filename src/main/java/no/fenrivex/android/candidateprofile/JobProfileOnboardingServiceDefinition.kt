/*
 * Gives Koin the job profile onboarding client: the resolving scope provides the Retrofit instance
 * bound to the stored qualifier, and that instance generates the service interface.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.data.JobProfileOnboardingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobProfileOnboardingServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, JobProfileOnboardingService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): JobProfileOnboardingService {
        // Koin throws here if the qualified Retrofit is missing; the parameters holder is ignored.
        return scope.get<Retrofit>(qualifier = qualifier).create(JobProfileOnboardingService::class.java)
    }
}
