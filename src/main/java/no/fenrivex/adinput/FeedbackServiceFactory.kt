/*
 * Creates the FeedbackService HTTP client for Koin from a Retrofit instance chosen by qualifier.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.widget.feedback.net.FeedbackService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class FeedbackServiceFactory(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, FeedbackService> {
    override fun invoke(scope: Scope, parms: ParametersHolder): FeedbackService {
        // Koin's get throws if no Retrofit is registered under this qualifier, so the client is
        // never half-built.
        val retrofit = scope.get<Retrofit>(qualifier)
        return retrofit.create(FeedbackService::class.java)
    }
}
