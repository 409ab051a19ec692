/*
 * Runs the salary form for one employment. At construction it logs the step and loads the profile
 * to prefill the experience. Form events then update salaryState, and Submit validates the form
 * and saves it. state reports the load (Loading, Idle or Error) and a failed save, while a
 * successful save emits Next on navigationEvent.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The salary form for one employment (id): base salary, part-time rate, bonus, responsibility
 * and experience. The form shows while the state is Idle; saving moves on.
 */
class SalaryInfoViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val id: Long,
) : ViewModel() {

    private val _state = MutableStateFlow<State<Unit>>(State.Loading)
    val state: StateFlow<State<Unit>> get() = _state

    val salaryState: MutableState<SalaryState> = mutableStateOf(SalaryState())

    /**
     * Replay is 0, so only collectors present at emit time get the event. The one buffer slot lets
     * emit return without waiting for a slow collector.
     */
    private val _navigationEvent = MutableSharedFlow<SalaryInfoNavigation>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<SalaryInfoNavigation> get() = _navigationEvent

    /**
     * True from a valid submit until its save finishes, success or not. A submit stopped by
     * validation never sets it.
     */
    private var loading = false

    fun isLoading(): Boolean = loading

    init {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv60", 6, "Salary info"))
        getExistingProfileData(id)
    }

    /**
     * Prefills the experience already registered for the employment.
     */
    fun getExistingProfileData(jobProfileId: Long) {
        _state.value = State.Loading
        viewModelScope.launch {
            salaryRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { details ->
                    val salary = details.data?.profile?.employments?.firstOrNull { it.id == jobProfileId }?.salary
                    salary?.experienceInYears?.let {
                        // Only the experience is prefilled, as a Float to match ExperienceChanged.
                        // If no employment matches or it has no salary, the form keeps its
                        // defaults and state still becomes Idle.
                        salaryState.value = salaryState.value.copy(experience = it.toFloat())
                    }
                    _state.value = State.Idle
                },
            )
        }
    }

    fun updateJobType(jobType: JobType) {
        salaryState.value = salaryState.value.copy(jobType = jobType)
    }

    /**
     * Each change replaces the field together with its error flag, so a base salary of 0 or a rate
     * of 120 shows as invalid at once. The rate is flagged here for any job type.
     */
    fun onEvent(event: SalaryEvent) {
        val state = salaryState.value
        when (event) {
            is SalaryEvent.BaseSalaryChanged ->
                salaryState.value = state.copy(baseSalary = BaseSalary(event.baseSalary, event.baseSalary <= 0))
            is SalaryEvent.EmploymentRateChange ->
                salaryState.value = state.copy(employmentRate = EmploymentRate(event.rate, event.rate !in 1..100))
            is SalaryEvent.BonusChanged ->
                salaryState.value = state.copy(bonus = Bonus(event.bonus, event.bonus < 0))
            is SalaryEvent.ResponsibilityChanged -> salaryState.value = state.copy(responsibility = event.responsibility)
            is SalaryEvent.ExperienceChanged -> salaryState.value = state.copy(experience = event.experience)
            is SalaryEvent.Submit -> submit(event.id)
        }
    }

    /**
     * Nothing is sent while a field is invalid; the fields show their errors instead.
     */
    private fun submit(employmentId: Long) {
        val state = salaryState.value
        val baseInvalid = state.baseSalary.baseSalary <= 0
        // Full time skips the rate check, because a full-time save always sends 100.
        val rateInvalid = state.jobType == JobType.PART_TIME && state.employmentRate.rate !in 1..100
        val bonusInvalid = state.bonus.bonus < 0
        if (baseInvalid || rateInvalid || bonusInvalid) {
            // Invalid fields get their error flags, and the method returns before anything is sent
            // or loading is set.
            salaryState.value = state.copy(
                baseSalary = state.baseSalary.copy(hasValidationError = baseInvalid),
                bonus = Bonus(state.bonus.bonus, bonusInvalid),
                employmentRate = state.employmentRate.copy(employmentRateValidationError = rateInvalid),
            )
            return
        }
        loading = true
        viewModelScope.launch {
            // The id comes from the Submit event, not from the constructor. Example: part time
            // with rate 60 sends 60, and full time sends 100 whatever rate is stored. An
            // experience of 3.7 is sent as 3, because toInt truncates.
            salaryRepository.saveEmploymentSalary(
                employmentId = employmentId,
                baseSalary = state.baseSalary.baseSalary,
                bonus = state.bonus.bonus,
                employmentRate = if (state.jobType == JobType.PART_TIME) state.employmentRate.rate else 100,
                hasResponsibility = state.responsibility,
                experienceInYears = state.experience.toInt(),
            ).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _navigationEvent.emit(SalaryInfoNavigation.Next) },
            )
            // Runs after either fold branch, so a failed save also clears the flag.
            loading = false
        }
    }
}
