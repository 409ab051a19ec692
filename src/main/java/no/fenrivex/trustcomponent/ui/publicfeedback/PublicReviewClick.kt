/*
 * Binds a participant to a callback, so invoking it passes that participant's local profile id.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import no.fenrivex.trustcomponent.model.Participant

internal class PublicReviewClick (
    private val onPublicReviewClicked: (String) -> Unit,
    private val feedbackItem: Participant,
) : () -> Unit {
    override fun invoke() {
        // Throws if localProfileId is null.
        onPublicReviewClicked.invoke(feedbackItem.localProfileId!!)
    }
}
