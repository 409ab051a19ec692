/*
 * Keeps the job profile's educations as one State, loaded once in init. Adding, updating and
 * deleting all go through save, which reloads the list after a successful request. It also
 * replaces the list with an Error state when the request fails.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import unnamed.JobProfileRepository

/**
 * The educations of the job profile. Every change is saved and then the list is loaded again, so
 * the screen always shows what the server holds.
 */
class EducationHistoryViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    /**
     * Starts as Loading, and the first fetch from init replaces it.
     */
    private val _state = MutableStateFlow<State<List<Education>>>(State.Loading)
    val state: StateFlow<State<List<Education>>> get() = _state

    init {
        getEducations()
    }

    /**
     * Null educations are filtered out. A missing profile or list gives an empty Success, not an
     * error.
     */
    fun getEducations() {
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _state.value = State.Success(it.data?.profile?.educations.orEmpty().filterNotNull()) },
            )
        }
    }

    fun updateEducationDetails(education: EducationInfoState) =
        save { jobProfileRepository.updateEducationDetails(education.toEducation()) }

    fun addEducation(education: EducationInfoState) = save { jobProfileRepository.addEducation(education.toEducation()) }

    fun deleteEducation(id: Int) = save { jobProfileRepository.deleteEducation(id) }

    /**
     * The request runs first, and only when it succeeds does a separate fetch reload the list. A
     * failed request shows Error instead of the list until getEducations is called again.
     */
    private fun save(request: suspend () -> Either<Throwable, Any?>) {
        viewModelScope.launch {
            request().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { getEducations() },
            )
        }
    }

    /**
     * Maps the edit form to the data model. The level carries only its id, and the specialisation
     * becomes degree.
     */
    private fun EducationInfoState.toEducation() = Education(
        degree = specialisation,
        id = id,
        level = educationLevel?.let { EducationLevels(id = it) },
        school = school,
        from = from,
        to = to,
        isCurrent = isCurrent,
    )
}
