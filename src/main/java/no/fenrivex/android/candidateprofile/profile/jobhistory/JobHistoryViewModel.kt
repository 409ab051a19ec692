/*
 * Keeps the job profile's employments in a State flow that starts at Loading and is first filled
 * by the load in init. Add, update and delete each go through save, which sends one repository
 * request and, on success, calls getEmployments to reload the whole list.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.LastEmployment
import unnamed.JobProfileRepository

/**
 * The employments of the job profile. Every change is saved and then the list is loaded again, so
 * the screen always shows what the server holds.
 */
class JobHistoryViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    /**
     * Not set back to Loading while a save and its reload run, so the last Success stays visible
     * until the new list or an Error replaces it.
     */
    private val _state = MutableStateFlow<State<List<LastEmployment>>>(State.Loading)
    val state: StateFlow<State<List<LastEmployment>>> get() = _state

    init {
        getEmployments()
    }

    fun getEmployments() {
        viewModelScope.launch {
            // A missing data, profile or employments list gives Success with an empty list, not
            // Error.
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _state.value = State.Success(it.data?.profile?.employments.orEmpty()) },
            )
        }
    }

    fun updateEmploymentDetails(employment: LastEmployment) = save { jobProfileRepository.updateEmployment(employment) }

    fun addEmployment(employment: LastEmployment) = save { jobProfileRepository.addEmployment(employment) }

    fun deleteEmployment(id: Long) = save { jobProfileRepository.deleteEmployment(id) }

    /**
     * The success value is ignored; only Left or Right decides between Error and a reload.
     */
    private fun save(request: suspend () -> Either<Throwable, Any?>) {
        viewModelScope.launch {
            request().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { getEmployments() },
            )
        }
    }
}
