/*
 * Supplies the salary network client to Koin: the Retrofit instance bound to the stored qualifier
 * generates the SalaryService implementation.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.salary.data.SalaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class SalaryServiceDefinition(private val qualifier: Qualifier) : Function2<Scope, ParametersHolder, SalaryService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SalaryService {
        // Koin throws if the qualified Retrofit is absent; the injection parameters are never
        // read.
        return scope.get<Retrofit>(qualifier = qualifier).create(SalaryService::class.java)
    }
}
