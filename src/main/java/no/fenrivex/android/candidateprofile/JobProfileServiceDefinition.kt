/*
 * Supplies the job profile network client by letting the Retrofit instance registered under the
 * given qualifier create a JobProfileService.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.data.JobProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobProfileServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, JobProfileService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): JobProfileService {
        // A new Retrofit proxy is produced per invocation; injection parameters are not used.
        return scope.get<Retrofit>(qualifier = qualifier).create(JobProfileService::class.java)
    }
}
