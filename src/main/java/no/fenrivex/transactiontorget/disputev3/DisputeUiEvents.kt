package no.fenrivex.transactiontorget.disputev3

import no.fenrivex.android.networking.NetworkError

/**
 * What the dispute sheet reports to the status screen that opened it. A Success after postponing
 * the payment (isDismissEvent) asks the screen to open a conversation with the seller about adId;
 * one with a link asks it to open the link.
 */
sealed class DisputeUiEvents {
    data class Success(
        val isDismissEvent: Boolean = false,
        val adId: Long = 0L,
        val link: String? = null,
    ) : DisputeUiEvents() {
        val sendMessage: Boolean get() = isDismissEvent
        val openUrl: String? get() = link
    }

    data class Error(val error: NetworkError) : DisputeUiEvents()
}
