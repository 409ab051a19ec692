/*
 * Keeps the user's last known eID quarantine status in a state flow. Each call with a user id asks
 * the inbox service again. The call returns the status held after that attempt, which is also what
 * collectors of the flow see.
 */
package no.fenrivex.nmpmessaging.data.eid

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService

class DefaultMessagingEidQuarantineRepository(
    private val service: MessagingInboxService,
) : MessagingEidQuarantineRepository {

    /**
     * Starts as not quarantined, the response's default, until a lookup succeeds.
     */
    private val status = MutableStateFlow(EidQuarantineStatusResponse())
    override val eidQuarantineStatusFlow: StateFlow<EidQuarantineStatusResponse> = status.asStateFlow()

    /**
     * Without a user, or when the lookup fails, the last known status stays.
     */
    override suspend fun getEidQuarantineStatus(userId: String?): EidQuarantineStatusResponse {
        if (userId == null) return status.value
        // Only a successful lookup replaces the held status; a failed result leaves the previous
        // value.
        service.getEidQuarantineStatus(userId).onRight { status.value = it }
        return status.value
    }
}
