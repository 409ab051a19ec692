/*
 * Assembles an ObjectPageLinksFactory for Koin by pulling six collaborators from the scope one at
 * a time and passing them by name into the factory's constructor, covering user profiles,
 * messaging, ads, tracking and tracking context.
 */
package no.fenrivex.objectpage

import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.TrackingContextTracker
import kotlin.jvm.functions.Function2
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObjectPageLinksFactoryDefinition : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        // Each lookup is unqualified and throws if its type is unbound, so resolution stops at the
        // first missing dependency.
        val objectUserProfileService = scope.get<ObjectUserProfileService>()
        val userProfileRepository = scope.get<UserProfileRepository>()
        val messageService = scope.get<MessagingConversationService>()
        val adsProviderService = scope.get<AdsProviderService>()
        val pulseTrackerHelper = scope.get<PulseTrackerHelper>()
        val trackingContextTracker = scope.get<TrackingContextTracker>()
        // Named arguments keep each dependency on the right parameter, sending messageService to
        // messagingConversationService and trackingContextTracker to tracker.
        return ObjectPageLinksFactory(
            objectUserProfileService = objectUserProfileService,
            userProfileRepository = userProfileRepository,
            messagingConversationService = messageService,
            adsProviderService = adsProviderService,
            pulseTrackerHelper = pulseTrackerHelper,
            tracker = trackingContextTracker
        )
    }
}
