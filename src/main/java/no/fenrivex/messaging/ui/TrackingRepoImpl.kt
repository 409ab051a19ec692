/*
 * Sends the messaging module's TrackEvents to Pulse: sendEvent maps each event to a PulseEvent
 * built by MessagingTrackingHelper and passes it to PulseTrackerHelper.track. Events with no Pulse
 * counterpart map to null and are dropped, as are those whose builder returns null.
 */
package no.fenrivex.messaging.ui

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.TrackingRepo

class TrackingRepoImpl(
    private val pulseTrackerHelper: PulseTrackerHelper,
) : TrackingRepo {

    /**
     * The when is an expression with no else branch, so it only compiles while it covers every
     * TrackEvent case; a new event type needs a branch here.
     */
    override fun sendEvent(event: TrackEvent) {
        when (event) {
            is TrackEvent.BidButtonClick -> MessagingTrackingHelper.trackBidButtonClick(event.adId, event.tracking)
            is TrackEvent.BidButtonShow -> MessagingTrackingHelper.trackBidButtonShow(event.adId, event.tracking)
            is TrackEvent.SystemMessageShow -> MessagingTrackingHelper.trackSystemMessageShow(event.attributes)
            is TrackEvent.SystemMessageClick -> MessagingTrackingHelper.trackSystemMessageClick(event.attributes)
            is TrackEvent.ReportUser -> MessagingTrackingHelper.trackReportUser(event.url)
            is TrackEvent.BlockUser -> MessagingTrackingHelper.trackBlockUser(event.isBlocked)
            is TrackEvent.ReasonForBlockingUser -> MessagingTrackingHelper.trackReasonForBlockingUser(event.reason)
            is TrackEvent.FirstContactSuccess -> MessagingTrackingHelper.trackFirstContactSuccess(event.adId)
            is TrackEvent.FirstContactSuccessEmail -> MessagingTrackingHelper.trackFirstContactSuccessEmail(
                event.adId,
                event.withPhoneNumber
            )
            // Branches without "is" match singleton events by equality. ViewContactForm passes
            // only the ad id, so the helper's defaults fill in title, category and vertical.
            TrackEvent.ViewMessages -> MessagingTrackingHelper.trackViewMessages()
            is TrackEvent.ViewContactForm -> MessagingTrackingHelper.trackViewContactForm(event.adId)
            is TrackEvent.UseMessageTemplate -> MessagingTrackingHelper.trackUseMessageTemplate(
                event.text,
                event.position
            )
            is TrackEvent.ConversationTipShow -> MessagingTrackingHelper.trackConversationTipShow(event.tipResponse)
            is TrackEvent.ConversationTipClick -> MessagingTrackingHelper.trackConversationTipClick(event.tipResponse)
            // These events yield null, so nothing is tracked for them. The system-message and
            // tip-click builders above can also yield null.
            TrackEvent.PickBuyer,
            is TrackEvent.FailedToFetchAdInformation,
            is TrackEvent.FailedToFetchUserInformation,
            TrackEvent.FailedToBlockUser,
            TrackEvent.FailedToUnblockUser,
            TrackEvent.FailedToDeleteConversation,
            TrackEvent.FailedToLoadMessages,
            TrackEvent.FailedToLoadMoreMessages,
            -> null
        }?.let {
            // Called at most once per event, and only with a non-null PulseEvent.
            pulseTrackerHelper.track(it)
        }
    }
}
