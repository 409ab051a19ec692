/*
 * Registers a Koin factory, so each PublicFeedbackViewModel request gets a new instance with the
 * resolved TrustService.
 */
package no.fenrivex.trustcomponent.component.koin

import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.ui.publicfeedback.PublicFeedbackViewModel
import org.koin.dsl.module

val publicFeedbackModule = module {
    factory { PublicFeedbackViewModel(get<TrustService>()) }
}
