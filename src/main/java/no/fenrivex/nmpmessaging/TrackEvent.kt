/*
 * Defines the closed set of analytics events the messaging screens hand to TrackingRepo, each
 * holding only the data its tracking call needs. Events without data are data objects, so they
 * compare equal and print by name. Because the class is sealed, a when over it can be checked for
 * exhaustiveness.
 */
package no.fenrivex.nmpmessaging

import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.TipResponse

/**
 * What the messaging screens report. TrackingRepo turns each event into a tracking call; failure
 * events carry what is known about the failed request.
 */
sealed class TrackEvent {
    data class BidButtonClick(val adId: String, val tracking: AdsProviderResults.ButtonTracking) : TrackEvent()
    data class BidButtonShow(val adId: String, val tracking: AdsProviderResults.ButtonTracking) : TrackEvent()
    data class SystemMessageShow(val attributes: Map<String, Any>?) : TrackEvent()
    data class SystemMessageClick(val attributes: Map<String, Any>?) : TrackEvent()
    /**
     * url is the report address built for the conversation. Callers without an ad pass an empty
     * adId and leave title, category and vertical null.
     */
    data class ReportUser(
        val url: String,
        val adId: String,
        val title: String? = null,
        val category: String? = null,
        val vertical: String? = null,
    ) : TrackEvent()
    data class BlockUser(val isBlocked: Boolean) : TrackEvent()
    data class ReasonForBlockingUser(val reason: String) : TrackEvent()
    data class FirstContactSuccess(
        val adId: String,
        val title: String? = null,
        val category: String? = null,
        val vertical: String? = null,
    ) : TrackEvent()
    data class FirstContactSuccessEmail(val adId: String, val withPhoneNumber: Boolean) : TrackEvent()
    data object ViewMessages : TrackEvent()
    data class ViewContactForm(val adId: String) : TrackEvent()
    data class UseMessageTemplate(val text: String, val position: Int) : TrackEvent()
    data class ConversationTipShow(val tipResponse: TipResponse) : TrackEvent()
    data class ConversationTipClick(val tipResponse: TipResponse) : TrackEvent()
    data object PickBuyer : TrackEvent()
    /**
     * Both ids are nullable so the failure can be reported even when the request lacked them.
     */
    data class FailedToFetchAdInformation(val itemId: String?, val itemType: String?) : TrackEvent()
    data class FailedToFetchUserInformation(val userId: String?, val conversationId: String?) : TrackEvent()
    data object FailedToBlockUser : TrackEvent()
    data object FailedToUnblockUser : TrackEvent()
    data object FailedToDeleteConversation : TrackEvent()
    data object FailedToLoadMessages : TrackEvent()
    data object FailedToLoadMoreMessages : TrackEvent()
}
