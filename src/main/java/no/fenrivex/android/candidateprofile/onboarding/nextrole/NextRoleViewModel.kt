/*
 * Runs the next-role step. getExistingProfileData fills nextRoleState from the profile, onEvent
 * edits that state, and Submit saves it in a fixed order: role and type first, then the location,
 * then activation. Each of these is a suspending repository call. navigationEvent tells the screen
 * to move on. The otherLocations list is taken when the profile loads, so Submit has to come after
 * that load to keep those locations.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

import unnamed.JobProfileRepository

/**
 * The next role step: the wanted title and employment type, and outside onboarding also a
 * location. Saving the role also activates the profile when onboarding.
 */
class NextRoleViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    /**
     * Holds one immutable NextRoleState. Every change replaces it with a copy, so Compose sees
     * each update.
     */
    val nextRoleState: MutableState<NextRoleState> = mutableStateOf(NextRoleState())

    /**
     * Replay is 0, so a navigation signal emitted while no one collects is lost.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    val snackbarHostState = FinnSnackbarHostState()

    var isLoading by mutableStateOf(false)
        private set

    /** The preferred locations after the first, which the location field shows; saving a location keeps them. */
    private var otherLocations: List<ChipItem> = emptyList()

    /**
     * Outside onboarding the location field is shown too.
     */
    fun getExistingProfileData(isOnboarding: Boolean) {
        // If the fetch fails, only the mode flags are set and the title, type and location keep
        // their current values. On success, only the first role, first location and first role
        // type are shown, and the type falls back to FULL_TIME. For example, locations [Oslo,
        // Bergen, Tromsø] show Oslo in the field and keep [Bergen, Tromsø].
        isLoading = true
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    nextRoleState.value = nextRoleState.value.copy(isOnboarding = isOnboarding, showLocation = !isOnboarding)
                },
                ifRight = { details ->
                    val profile = details.data?.profile
                    otherLocations = profile?.preferredLocations.orEmpty().drop(1).mapNotNull { it?.name }.map { ChipItem(name = it) }
                    nextRoleState.value = nextRoleState.value.copy(
                        title = Title(profile?.preferredRoles?.firstOrNull()?.title.orEmpty()),
                        location = Location(profile?.preferredLocations?.firstOrNull()?.name.orEmpty()),
                        type = profile?.preferredRoleTypes?.firstOrNull()?.type ?: EmploymentType.FULL_TIME,
                        isOnboarding = isOnboarding,
                        showLocation = !isOnboarding,
                    )
                },
            )
            isLoading = false
        }
    }

    fun onEvent(event: NextRoleEvent) {
        // The state is read once here, and each text or type change copies it with a single field
        // replaced.
        val state = nextRoleState.value
        when (event) {
            is NextRoleEvent.TitleChanged -> nextRoleState.value = state.copy(title = Title(event.title))
            is NextRoleEvent.TypeChanged -> nextRoleState.value = state.copy(type = event.type)
            is NextRoleEvent.LocationChange -> nextRoleState.value = state.copy(location = Location(event.location))
            NextRoleEvent.Submit -> submit()
        }
    }

    fun updateEmailToggle(isActive: Boolean) {
        // The toggle changes on screen before the server replies. A failed update is only logged
        // and the toggle is not reverted.
        nextRoleState.value = nextRoleState.value.copy(isEmailToggleActive = isActive)
        viewModelScope.launch {
            jobProfileRepository.updateEmailToggle(isActive).onLeft { NmpLog.e(this, it) }
        }
    }

    private fun submit() {
        viewModelScope.launch {
            // The state is read when the coroutine starts, so edits made after Submit are not
            // saved.
            val state = nextRoleState.value
            val saved = jobProfileRepository.savePreferredRolesAndTypes(state.title.title, state.type)
                .onLeft { NmpLog.e(this, it) }.isRight()
            // If the role and type fail to save, nothing else is saved, the profile is not
            // activated and no navigation happens.
            if (!saved) return@launch
            if (state.showLocation && state.location.location.isNotBlank()) {
                // The typed location goes first and replaces the old first entry. For example,
                // with others [Bergen, Tromsø], typing Trondheim saves [Trondheim, Bergen,
                // Tromsø]. distinct drops any later entry that equals an earlier one.
                jobProfileRepository.saveLocations((listOf(ChipItem(name = state.location.location)) + otherLocations).distinct())
                    .onLeft { NmpLog.e(this, it) }
            }
            // Failures to save the location or to activate the profile are only logged, and the
            // screen still moves on.
            if (state.isOnboarding) {
                jobProfileRepository.activateProfile().onLeft { NmpLog.e(this, it) }
            }
            _navigationEvent.emit(true)
        }
    }
}
