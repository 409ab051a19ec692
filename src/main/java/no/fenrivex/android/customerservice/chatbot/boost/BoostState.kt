/*
 * Closed set of chat states; only HumanRequested carries data, an event detail that may be null.
 */
package no.fenrivex.android.customerservice.chatbot.boost

sealed class BoostState {
    object Waiting : BoostState()
    object Error : BoostState()
    object Ready : BoostState()
    object Dismissed : BoostState()
    data class HumanRequested(val eventDetail: BoostEventDetail?) : BoostState()
}
