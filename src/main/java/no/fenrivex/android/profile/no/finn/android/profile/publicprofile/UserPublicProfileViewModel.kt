/*
 * Turns one sdrn user id into screen state. The id is wrapped in a single-value flow and mapped to
 * a ProfileDataLoader, whose Rx load is awaited and wrapped in a State. The title is derived from
 * that profile state. The ads query map is built from the user id that TrustComponentConfig
 * extracts. Every StateFlow starts lazily, so no work runs until something collects it.
 */
package no.fenrivex.android.profile.no.finn.android.profile.publicprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.await
import no.fenrivex.trust.TrustComponentConfig
import no.fenrivex.trust.feature.profile.group.ProfileDataLoader
import no.fenrivex.trust.model.UserProfile
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.ui.components.compose.result.State

class UserPublicProfileViewModel(
    userRepository: UserRepository,
    sdrnUserId: String,
) : ViewModel() {

    /**
     * flowOf emits exactly once, so each mapLatest stage below runs once for each collection.
     */
    private val sdrn: Flow<String> = flowOf(sdrnUserId)
    val dataLoader: Flow<ProfileDataLoader> =
        sdrn.mapLatest { ProfileDataLoader(it, userRepository) }

    /**
     * Starts as Loading and is left when the load returns a value, returns null or throws, each of
     * which is wrapped in a State.
     */
    val profile: StateFlow<State<UserProfile>> =
        dataLoader.mapLatest { p ->
            try {
                // A null result becomes an error, so the screen still leaves Loading.
                p.rxLoad().await()?.let {
                    State.Success(it)
                } ?: State.Error(IllegalStateException("No profile loaded"))
            } catch (e: Exception) {
                State.Error(e)
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, State.Loading)

    // name of the profile's identity, once loaded
    val title: StateFlow<String?> =
        profile.mapLatest { state ->
            when (state) {
                is State.Error -> null
                is State.Success -> state.data?.identity?.name
                // Title stays null for every state other than Success, and also for a Success
                // whose data or identity is missing.
                State.Loading -> null
                else -> null
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    @Suppress("EXPERIMENTAL_API_USAGE")
    val userAdsParams: StateFlow<Map<String, List<String>>?> =
        sdrn
            .filterNotNull()
            .map { sdrnUserId ->
                val sdrn = TrustComponentConfig.extractUserId(sdrnUserId)
                // For example, this yields orgId mapped to a one-element list holding the
                // extracted id, and include_anonymous mapped to a list holding "false".
                return@map try {
                    mapOf(
                        "orgId" to listOf(sdrn),
                        "include_anonymous" to listOf("false"),
                    )
                } catch (e: Exception) {
                    null
                }
            }
            .stateIn(viewModelScope, SharingStarted.Lazily, null)
}
