/*
 * A sealed set of UI events, each carrying the values its handler needs, so a when over them can
 * be exhaustive without an else branch.
 */
package no.fenrivex.bap.model

import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.transactiontorget.SuggestShippingContext

sealed interface RecommerceUiEvent {
    data class OnError(val errorMessage: Int) : RecommerceUiEvent
    /**
     * The payload defaults to null, so VerifyUser() can be sent without one.
     */
    data class VerifyUser(
        val payload: OpenContactVerifyUserPayload? = null,
    ) : RecommerceUiEvent

    /**
     * isMyOwnAd is a nullable Boolean, so it has three states: true, false and null.
     */
    data class OpenContact(val contactIndex: Int, val isMyOwnAd: Boolean?, val clickOriginPosition: String? = null) :
        RecommerceUiEvent

    data class OpenDialog(val adId: String, val adTitle: String?, val email: String?, val adContactConfig: AdContactConfig, val vertical: PulseVertical) :
        RecommerceUiEvent

    data class OpenPhoneNumber(val phoneNumber: String, val adId: String, val pulseVertical: PulseVertical, val hasExtendedProfile: Boolean) :
        RecommerceUiEvent

    data class OpenUri(val uri: String, val trackingContext: TrackingContext?) : RecommerceUiEvent

    data class NavigationEvent(val destination: NavigationDestination) : RecommerceUiEvent

    /**
     * The shipping type is fully qualified because this class shares its simple name, which would
     * otherwise resolve to itself.
     */
    data class SuggestShipping(
        val suggestShipping: no.fenrivex.transactiontorget.SuggestShipping,
        val suggestionStatus: SuggestShippingContext.SuggestionStatus,
    ) : RecommerceUiEvent
}
