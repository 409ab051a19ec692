/*
 * Keeps the salary employment form in Compose state, applies each EmploymentEvent to it, and on
 * Submit saves the employment through SalaryRepository. updateInitialState sets the id and the
 * known structured title that submit reads; without it, a submit adds a new employment. After the
 * save, the result either emits a NavigationEvent or shows an error snackbar.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider

/**
 * The employment a salary is given for: an existing one of the job profile, or a new one. Saving
 * goes on to the title check, or straight to the salary when a structured title is already set.
 */
class SalaryEmploymentViewModel(
    private val salaryRepository: SalaryRepository,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    val employmentState: MutableState<SalaryEmploymentState> = mutableStateOf(SalaryEmploymentState())

    /**
     * With no replay, an event emitted while nobody collects is dropped; the one-slot buffer keeps
     * emit from suspending on a slow collector.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 1)
    val navigationEvents: SharedFlow<NavigationEvent> get() = _navigationEvents

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Plain fields, not observable: isLoading returns the current value, but the screen is not
     * told when it changes.
     */
    private var loading = false
    private var employmentId: Long? = null
    /**
     * The structured title the employment had when it was seeded; together with the saved answer,
     * it decides whether the title check is skipped.
     */
    private var structuredTitle: String? = null

    fun isLoading(): Boolean = loading

    init {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv56", 3, "Employment"))
    }

    /**
     * Seeds the form from the chosen employment; null starts a new one.
     */
    fun updateInitialState(employment: LastEmployment?) {
        // Set even for null, so choosing no employment clears an earlier id and makes submit add a
        // new one.
        employmentId = employment?.id
        structuredTitle = employment?.structuredTitle
        if (employment != null) {
            // Gender is not taken from the employment and keeps its current value.
            employmentState.value = employmentState.value.copy(
                title = Title(employment.title.orEmpty()),
                company = Company(employment.company.orEmpty()),
                location = Location(employment.location.orEmpty()),
                sector = employment.sector ?: EmploymentSector.PRIVATE,
            )
        }
    }

    fun onEvent(event: EmploymentEvent) {
        val state = employmentState.value
        when (event) {
            is EmploymentEvent.TitleChanged -> employmentState.value = state.copy(title = Title(event.title))
            is EmploymentEvent.CompanyChanged -> employmentState.value = state.copy(company = Company(event.company))
            is EmploymentEvent.LocationChange -> employmentState.value = state.copy(location = Location(event.location))
            is EmploymentEvent.SectorChanged -> employmentState.value = state.copy(sector = event.sector)
            is EmploymentEvent.GenderChanged -> employmentState.value = state.copy(gender = event.gender)
            EmploymentEvent.Submit -> submit()
        }
    }

    private fun submit() {
        // Captured before launching, so edits made while the request runs are not sent.
        val state = employmentState.value
        loading = true
        viewModelScope.launch {
            // In the answer, the saved employment is found by id, or for a new one by equal title,
            // taking the last match: with no id and employments 5 "Kokk" and 9 "Kokk", it picks 9.
            salaryRepository.saveEmployment(
                LastEmployment(
                    id = employmentId,
                    title = state.title.title,
                    company = state.company.company,
                    location = state.location.location,
                    sector = state.sector,
                )
            ).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    showError()
                },
                ifRight = { response ->
                    val saved = response.data?.saved?.employments
                        ?.lastOrNull { it.id == employmentId || (employmentId == null && it.title == state.title.title) }
                    val id = saved?.id ?: employmentId
                    if (id == null) {
                        // Reached only when nothing matched and there was no id before, so there
                        // is no employment to continue with.
                        showError()
                    } else if (saved?.structuredTitle.isNullOrEmpty() && structuredTitle.isNullOrEmpty()) {
                        // Only when neither the answer nor the seeded employment has a structured
                        // title; if nothing matched, saved is null and only the seeded title
                        // counts.
                        _navigationEvents.emit(NavigationEvent.ProceedToTitleCheck(state.title.title, id))
                    } else {
                        _navigationEvents.emit(NavigationEvent.ProceedToSalary(id))
                    }
                },
            )
            // Runs after either branch has finished, including after showError returns.
            loading = false
        }
    }

    /**
     * Shows a long error snackbar with the save error text, both for a failed request and for an
     * answer with no usable id.
     */
    private suspend fun showError() {
        snackbarHostState.showFinnSnackbar(
            FinnSnackbarVisuals(
                message = resourceProvider.getString(R.string.job_profile_save_error),
                duration = SnackbarDuration.Long,
                type = FinnSnackbarType.Error,
            )
        )
    }
}
