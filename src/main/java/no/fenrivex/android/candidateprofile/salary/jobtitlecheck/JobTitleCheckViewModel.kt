package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.state.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Loads structured job title suggestions and persists the user-selected title.
 *
 * @property salaryRepository Repository used to fetch suggestions and update employment data.
 * @property pulseTrackerHelper Helper used to emit salary comparison analytics events.
 */
class JobTitleCheckViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    /** Mutable state that stores the loaded title suggestions and async status. */
    private val _state = MutableStateFlow<State<List<String>>>(State.Loading)

    /** Mutable validation event emitted when text input fails validation. */
    private val _validationEvent =
        MutableSharedFlow<ValidationEvent>(0, 1, BufferOverflow.DROP_OLDEST)

    /** Immutable state exposed for observing suggestion loading status. */
    val state: StateFlow<State<List<String>>>
        get() = _state

    /** Validation events emitted by title entry validation rules. */
    val validationEvent: SharedFlow<ValidationEvent> = _validationEvent.asSharedFlow()

    /** Mutable navigation event emitted after a title has been saved. */
    private val _navigationEvent =
        MutableSharedFlow<TitleNavigationEvent>(0, 1, BufferOverflow.DROP_OLDEST)

    /** Navigation events emitted after the title update completes. */
    val navigationEvent: SharedFlow<TitleNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Runs once per ViewModel instance, so a configuration change that keeps the ViewModel does
     * not track the step again.
     */
    init {
        trackTitleCheck()
    }

    /**
     * Searches for autocomplete suggestions that match the user-entered title.
     *
     * @param title Partial job title typed by the user.
     */
    fun getJobTitleSuggestions(title: String) {
        viewModelScope.launch {
            try {
                val response = salaryRepository.getJobTitleSuggestions(title)
                val suggestions = response.body()?.items
                // A missing or empty item list counts as an error, so Success always holds at
                // least one suggestion.
                if (response.isSuccessful && suggestions.isNotNullOrEmpty()) {
                    _state.value = State.Success(suggestions)
                } else {
                    _state.value = State.Error(Throwable("Failed to get profile data"))
                }
            } catch (e: Exception) {
                _state.value = State.Error(Throwable(e))
            }
        }
    }

    /**
     * Validates the entered structured job title before updating the saved employment record.
     *
     * @param structuredTitle Finalized title selected in the compose screen.
     * @param id Employment identifier whose structured title should be updated.
     */
    fun validateInput(structuredTitle: String, id: Long) {
        when {
            // Only an empty string is rejected; a blank title such as spaces still goes to the
            // update.
            structuredTitle.isEmpty() -> {
                // With replay 0 and one buffered slot that drops the oldest, tryEmit never fails,
                // but an event emitted while nothing collects is lost.
                _validationEvent.tryEmit(ValidationEvent.Failure)
            }

            else -> updateStructuredTitle(structuredTitle, id)
        }
    }

    /**
     * Persists the selected structured title and emits navigation when the update succeeds.
     *
     * @param structuredTitle Finalized title selected in the compose screen.
     * @param id Employment identifier whose structured title should be updated.
     */
    private fun updateStructuredTitle(structuredTitle: String, id: Long) {
        viewModelScope.launch {
            try {
                val response =
                    salaryRepository.updateStructuredTitle(
                        structuredTitle,
                        id
                    )
                // A successful status alone is not enough; the body must also carry data before
                // navigation proceeds.
                if (response.isSuccessful && response.body()?.data != null) {
                    _navigationEvent.tryEmit(TitleNavigationEvent.Proceed(id))
                } else {
                    // Thrown only to reach the catch below, so an error response ends like any
                    // exception: no event, and the state becomes an error.
                    throw Exception("Error updating salary employment: ${response.errorBody()?.string()}")
                }
            } catch (e: Exception) {
                // No navigation event is emitted; the failure is exposed through the state
                _state.value = State.Error(Throwable(e))
            }
        }
    }

    /** Emits the analytics event for the title check stage. */
    private fun trackTitleCheck() {
        // Reports this screen as onboarding step 4, named Structured title.
        val trackingEvent = SalaryTracking.trackSalaryComparisonOnboardingSteps(
            pageViewId = "JOB_pv57",
            stepCount = 4,
            stepName = "Structured title"
        )
        pulseTrackerHelper.track(trackingEvent)
    }
}
