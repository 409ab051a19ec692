/*
 * Keeps the education step in a Compose state that the screen reads and onEvent rewrites.
 * getExistingProfileData fills it in order: it reads the stored work situation, loads the
 * education levels, then loads the profile. If the profile fails, only the levels and the student
 * flag are set. Submit saves level, school and degree in that order. Only if all three succeed
 * does it emit true on navigationEvent, which tells the screen to move on.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.usercheck.JOB_PROFILE_WORK_SITUATION
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.storage.UserPreferences

import unnamed.JobProfileRepository

/**
 * The education step of onboarding: the levels to pick from and the last education, prefilled
 * from the profile and saved as level, school and degree when the user moves on.
 */
class EducationViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val userPreferences: UserPreferences,
) : ViewModel() {

    val educationState: MutableState<EducationState> = mutableStateOf(EducationState())

    /**
     * A buffer of one lets emit return without suspending; with no replay, an event sent while
     * nothing collects is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Plain field, not Compose state, so a change does not trigger recomposition; the screen only
     * sees it when it calls isLoading again.
     */
    private var loading = false

    fun isLoading(): Boolean = loading

    fun getExistingProfileData() {
        loading = true
        viewModelScope.launch {
            // The user counts as a student only if the stored value equals STUDENT's name; a
            // missing preference falls back to EMPLOYED, which counts as not a student.
            val isStudent = userPreferences.getPref(
                key = JOB_PROFILE_WORK_SITUATION,
                default = WorkSituation.EMPLOYED.name
            ) == WorkSituation.STUDENT.name
            // A failed level request is logged and gives an empty list, so the profile still loads
            // afterwards.
            val levels = jobProfileRepository.getEducationLevels().fold(
                ifLeft = { NmpLog.e(this, it); emptyList() },
                ifRight = { it.data?.educationLevels.orEmpty() },
            )
            // On failure, the state is copied with only the levels and student flag changed, which
            // keeps any edits. On success, it is rebuilt from the first education: missing school
            // and degree become empty, a missing id becomes 0, and a missing level keeps the
            // current one.
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    educationState.value = educationState.value.copy(educationList = levels, isStudent = isStudent)
                },
                ifRight = { details ->
                    val education = details.data?.profile?.educations?.firstOrNull()
                    educationState.value = EducationState(
                        educationList = levels,
                        level = education?.level ?: educationState.value.level,
                        isStudent = isStudent,
                        degree = education?.degree.orEmpty(),
                        school = education?.school.orEmpty(),
                        id = education?.id ?: 0,
                    )
                },
            )
            // Set back to false after both requests finish, whether they succeeded or failed.
            loading = false
        }
    }

    fun onEvent(event: EducationEvent) {
        // Read once, so each field event copies from the same snapshot.
        val state = educationState.value
        when (event) {
            is EducationEvent.LevelChanged -> educationState.value = state.copy(level = event.level)
            is EducationEvent.SchoolChanged -> educationState.value = state.copy(school = event.school)
            is EducationEvent.DegreeChanged -> educationState.value = state.copy(degree = event.degree)
            // Submit does not change the state; it saves it in the background.
            EducationEvent.Submit -> submit()
        }
    }

    /**
     * Level, school and degree are saved one after another; the step moves on once all are saved.
     */
    private fun submit() {
        viewModelScope.launch {
            // The state is read once, so all three saves send the same snapshot.
            val state = educationState.value
            // && short-circuits, so a failed save is logged and the later saves are skipped. For
            // example, if the school save fails, the degree is never sent and there is no
            // navigation. The level id is converted with toInt before sending.
            val saved = jobProfileRepository.saveEducationLevel(state.level.id.toInt())
                .onLeft { NmpLog.e(this, it) }.isRight() &&
                jobProfileRepository.saveLastEducationSchool(state.school).onLeft { NmpLog.e(this, it) }.isRight() &&
                jobProfileRepository.saveEducationDegree(state.degree).onLeft { NmpLog.e(this, it) }.isRight()
            // If any save fails, nothing is emitted and the user stays on the step.
            if (saved) _navigationEvent.emit(true)
        }
    }
}
