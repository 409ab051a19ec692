/*
 * Keeps title and employer of the onboarding employment step in a Compose state that the screen
 * reads and onEvent updates. getExistingProfileData replaces that state once the profile arrives.
 * Submit saves the title, then the employer, and emits true on navigationEvent only when both
 * saves succeed.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

import unnamed.JobProfileRepository

/**
 * The last employment step of onboarding: prefilled from the profile, saved as title and employer
 * when the user moves on.
 */
class EmploymentViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    val employmentState: MutableState<EmploymentState> = mutableStateOf(EmploymentState())

    /**
     * A buffer of one lets emit return without suspending; an event sent while nothing collects is
     * dropped.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Plain field, not Compose state, so a change does not recompose the screen; isLoading returns
     * its value at the time of the call.
     */
    private var loading = false

    fun isLoading(): Boolean = loading

    /**
     * Prefills the current employment, or the first one when none is current.
     */
    fun getExistingProfileData() {
        loading = true
        viewModelScope.launch {
            // On failure, the state is left as it was, typed text included. On success, it is
            // replaced completely, so a field with no stored value becomes empty, even over text
            // typed during loading.
            jobProfileRepository.getProfileData().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { details ->
                    val profile = details.data?.profile
                    val employment = profile?.getCurrentEmploymentOrNull() ?: profile?.getFirstEmploymentOrNull()
                    employmentState.value = EmploymentState(
                        title = Title(employment?.title.orEmpty()),
                        company = Company(employment?.company.orEmpty()),
                    )
                },
            )
            // Reset whether the load worked or not.
            loading = false
        }
    }

    fun onEvent(event: EmploymentEvent) {
        when (event) {
            is EmploymentEvent.TitleChanged -> employmentState.value = employmentState.value.copy(title = Title(event.title))
            is EmploymentEvent.CompanyChanged -> employmentState.value = employmentState.value.copy(company = Company(event.company))
            EmploymentEvent.Submit -> submit()
        }
    }

    /**
     * The employer is saved only after the title; the step moves on once both are saved.
     */
    private fun submit() {
        viewModelScope.launch {
            val state = employmentState.value
            // The employer save runs only inside the title's success branch. A failed title is
            // logged and stops everything. A failed employer is logged and blocks navigation, but
            // the title already saved stays saved.
            jobProfileRepository.saveJobTitleData(state.title.title).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    jobProfileRepository.saveCompanyNameData(state.company.company).fold(
                        ifLeft = { NmpLog.e(this, it) },
                        ifRight = { _navigationEvent.emit(true) },
                    )
                },
            )
        }
    }
}
