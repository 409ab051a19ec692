package no.fenrivex.broadcast

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Holds the live announcements. They are fetched when a broadcast view starts collecting; a
 * dismissed message stays hidden for the rest of the process.
 */
class BroadcastManager(
    private val broadcastService: BroadcastService,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    private val dismissedIds = mutableSetOf<String>()
    private val messages = MutableStateFlow<List<BroadcastMessage>>(emptyList())

    val suspendMessages: Flow<List<BroadcastMessage>> = messages.onStart { refresh() }

    private suspend fun refresh() {
        when (val result = broadcastService.getBroadcasts()) {
            is Either.Right -> messages.value = result.value.filterNot { it.messageId in dismissedIds }
            is Either.Left -> nmpLogWrapper.e(TAG, result.value)
        }
    }

    fun dismissBroadcast(messageId: String) {
        dismissedIds.add(messageId)
        messages.update { list -> list.filterNot { it.messageId == messageId } }
    }

    private companion object {
        const val TAG = "BroadcastManager"
    }
}
