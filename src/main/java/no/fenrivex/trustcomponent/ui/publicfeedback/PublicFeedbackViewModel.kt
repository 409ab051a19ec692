/*
 * Turns a user id into a StateFlow of received feedback wrapped in Status. Writing sdrnUserId
 * starts a fetch through TrustService. Null ids are filtered out, so the flow stays Loading until
 * an id is set. mapLatest cancels a fetch still in progress when the id changes. Upstream
 * collection stops 5000 ms after the last subscriber leaves and restarts when a new one
 * subscribes.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.utils.Status

class PublicFeedbackViewModel(
    private val trustService: TrustService
) : ViewModel() {

    /**
     * This is snapshot state so that snapshotFlow sees each write, and it must be set after
     * construction because it starts out null.
     */
    var sdrnUserId by mutableStateOf<String?>(null)

    /**
     * The first fold branch maps a failed call to Status.Error, and the second classifies the
     * participant list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal val participantFeedback: StateFlow<Status<List<Participant>>> =
        snapshotFlow { sdrnUserId }
            .filterNotNull()
            .mapLatest { userId ->
                trustService.getReceivedFeedback(userId)
                    .fold(
                        { Status.Error(it) },
                        { participants ->
                            when {
                                // Success holds participants sorted by feedback givenAt, newest
                                // first. Null feedback or a null givenAt counts as smallest and
                                // ends up last, so times t3 > t1 with one null sort as t3, t1,
                                // null.
                                participants.isEmpty() -> Status.Empty
                                else -> Status.Success(participants.sortedByDescending { it.feedback?.givenAt })
                            }
                        }
                    )
            }
            .stateIn(
                viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = Status.Loading
            )

}
