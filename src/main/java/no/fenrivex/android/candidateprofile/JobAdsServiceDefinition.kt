/*
 * Gives Koin the job ads network client: the Retrofit instance registered under the stored
 * qualifier generates the JobAdsService implementation.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class JobAdsServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, JobAdsService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): JobAdsService {
        // If no Retrofit exists under this qualifier, resolution fails with a Koin exception.
        return scope.get<Retrofit>(qualifier = qualifier).create(JobAdsService::class.java)
    }
}
