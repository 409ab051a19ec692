package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.Profile

import unnamed.JobProfileRepository

/**
 * The salaries registered on the job profile's employments; deleting one reloads the list.
 */
class JobProfileSalaryViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    private val _state = MutableStateFlow<State<Profile?>>(State.Loading)
    /** Loads the profile each time the screen starts collecting, so a return from saving a salary shows it. */
    val state: StateFlow<State<Profile?>> =
        _state.onSubscription { getProfileData() }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), State.Loading)

    /** The falling money plays once per screen. */
    var hasPlayedAnimation = false

    fun getProfileData() {
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _state.value = State.Success(it.data?.profile) },
            )
        }
    }

    fun deleteSalary(employmentId: Long) {
        viewModelScope.launch {
            jobProfileRepository.deleteEmploymentSalary(employmentId).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { getProfileData() },
            )
        }
    }
}
