/*
 * Loads a user's trust summary each time sdrnUserId changes and exposes the result as a StateFlow
 * of Status. snapshotFlow watches the Compose state property and skips null or blank ids.
 * mapLatest cancels a request still in flight when a new id arrives. stateIn shares the result in
 * viewModelScope and starts from Loading. With the default WhileSubscribed(5_000), the upstream
 * stops five seconds after the last collector leaves.
 */
package no.fenrivex.trustcomponent.ui.summary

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

import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.utils.Status

@OptIn(ExperimentalCoroutinesApi::class)
class TrustSummaryViewModel(
    private val resourceProvider: ResourceProvider,
    private val trustService: TrustService,
    sharingStarted: SharingStarted = SharingStarted.WhileSubscribed(5_000),
) : ViewModel() {
    /**
     * snapshotFlow emits only when the value changes, so setting the same id again does not start
     * a reload.
     */
    var sdrnUserId: String? by mutableStateOf(null)

    val summaryStatus: StateFlow<Status<TrustSummaryModel>> = snapshotFlow {
        sdrnUserId?.takeIf { it.isNotBlank() }
    }.filterNotNull()
        .mapLatest { userSdrn ->
            try {
                val result = trustService.getSummary(userSdrn)
                if (result.isSuccessful) {
                    val body = result.body()
                    if (body != null) {
                        // A successful response with zero feedbacks maps to Empty rather than
                        // Success.
                        if (body.numberOfReceivedFeedbacks > 0) {
                            Status.Success(TrustSummaryModel.fromDataModel(resourceProvider, body))
                        } else {
                            Status.Empty
                        }
                    } else {
                        Status.Error(Exception("Load summary failed"))
                    }
                } else {
                    // Any response outside the successful range becomes an Error that carries the
                    // HTTP code.
                    Status.Error(Exception("Load summary failed with code: ${result.code()}"))
                }
            } catch (e: Exception) {
                // Exceptions from the call or the mapping become an Error status, so the flow does
                // not end with a failure.
                Status.Error(e)
            }
        }
        .stateIn(viewModelScope, sharingStarted, Status.Loading)
}
