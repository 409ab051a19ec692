package no.fenrivex.nmpmessaging.data.eid

import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.nmpmessaging.data.services.EidQuarantineStatusResponse

/**
 * Whether the user must verify with eID before messaging again. The flow holds the last status
 * fetched.
 */
interface MessagingEidQuarantineRepository {
    val eidQuarantineStatusFlow: StateFlow<EidQuarantineStatusResponse>

    suspend fun getEidQuarantineStatus(userId: String?): EidQuarantineStatusResponse
}
