/*
 * Builds the AI summary network client for Koin: it takes the Retrofit bound to the stored
 * qualifier from the resolving scope and lets it generate the service.
 */
package no.fenrivex.android.candidateprofile

import kotlin.jvm.functions.Function2
import com.oblera.nmp.job.search.smartsearch.data.AISummaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class AISummaryServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, AISummaryService> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AISummaryService {
        // Koin throws if no Retrofit is bound under this qualifier; the injection parameters are
        // never read.
        return scope.get<Retrofit>(qualifier = qualifier).create(AISummaryService::class.java)
    }
}
