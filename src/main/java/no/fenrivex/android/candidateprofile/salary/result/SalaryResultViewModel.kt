/*
 * Builds the salary result in two steps. getExistingProfileData finds the employment's title and
 * salary, then loadStatistics fetches that title's statistics with the selected filter ids and
 * publishes the merged SalaryResultState as Success. The private result field keeps the latest
 * merge, so a reload after a title or filter change keeps the employment's data. Filter taps in
 * the bottom sheet only set filtersChanged and are fetched when the sheet closes, while removing a
 * chip reloads at once.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * The salary comparison: the statistics of the employment's structured title, narrowed by the
 * selected filters, against the salary the user registered for it.
 */
class SalaryResultViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Every load first passes through Loading, then ends in Success with the merged result or
     * Error with the repository's failure.
     */
    private val _state = MutableStateFlow<State<SalaryResultState>>(State.Loading)
    val state: StateFlow<State<SalaryResultState>> get() = _state

    val exploreItems: MutableState<List<String>> = mutableStateOf(emptyList())
    val bottomSheetState: MutableState<BottomSheetState> = mutableStateOf(BottomSheetState.Closed)
    val filters: MutableState<List<FilterItem>> = mutableStateOf(ALL_FILTERS)

    private var result = SalaryResultState()

    /**
     * Loads the employment (id 0: none) and the statistics of its title. showThankYou is set when
     * the user has just registered a salary.
     */
    fun getExistingProfileData(id: Long, showThankYou: Boolean) {
        _state.value = State.Loading
        viewModelScope.launch {
            // The employment is picked by id. An id that matches no employment leaves title and
            // salary null, and showThankYou then stays false as well. A structured title wins over
            // the free title. On failure the statistics are not loaded.
            salaryRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { details ->
                    val employment = details.data?.profile?.employments?.firstOrNull { it.id == id }
                    result = SalaryResultState(
                        id = id,
                        title = employment?.structuredTitle ?: employment?.title,
                        totalSalary = employment?.salary?.amount?.total,
                        showThankYou = showThankYou && employment?.salary != null,
                    )
                    loadStatistics()
                },
            )
        }
    }

    /**
     * Only the title in result is swapped, so the id and salary stay. Statistics are then reloaded
     * with the current filters.
     */
    fun getDataBasedOnJobTitle(title: String) {
        result = result.copy(title = title)
        _state.value = State.Loading
        viewModelScope.launch { loadStatistics() }
    }

    fun updateStructuredTitle(title: String) = getDataBasedOnJobTitle(title)

    fun openBottomSheet(contentType: SalaryBottomSheetContentType) {
        bottomSheetState.value = BottomSheetState.Open(contentType)
    }

    fun onBottomSheetClosed() {
        bottomSheetState.value = BottomSheetState.Closed
        // Edits made while the sheet was open are fetched once, on close. The flag is cleared
        // first so a later close does not fetch again.
        if (filtersChanged) {
            filtersChanged = false
            getDataBasedOnJobTitle(result.title.orEmpty())
        }
    }

    /**
     * Within a category one filter is chosen at a time; choosing the selected one clears it.
     */
    fun updateFilterSelection(category: FilterCategory, filterId: String) {
        // Example in SECTOR with PRIVATE selected: choosing CENTRAL_GOVERNMENT selects it and
        // clears PRIVATE, and choosing CENTRAL_GOVERNMENT again clears it. Other categories are
        // left untouched.
        filters.value = filters.value.map {
            when {
                it.category != category -> it
                it.filterId == filterId -> it.copy(isSelected = !it.isSelected)
                else -> it.copy(isSelected = false)
            }
        }
        filtersChanged = true
    }

    fun updateFilterSelection(filterId: String) {
        // An id that is not in the list changes nothing and does not mark the filters as changed.
        val category = filters.value.firstOrNull { it.filterId == filterId }?.category ?: return
        updateFilterSelection(category, filterId)
    }

    /**
     * Removes a selected filter shown as a chip on the page, by its text.
     */
    fun toggleFilter(value: String) {
        // Matches on the shown text, the same strings that loadStatistics stores in
        // selectedFilters, and reloads at once instead of waiting for the sheet to close.
        filters.value = filters.value.map { if (it.value == value) it.copy(isSelected = false) else it }
        getDataBasedOnJobTitle(result.title.orEmpty())
    }

    fun resetFilters() {
        filters.value = ALL_FILTERS
        filtersChanged = true
    }

    fun trackSalaryFilterButtonClick() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryComparisonOnboardingSteps("JOB_pv61", 7, "Salary filter"))
    }

    private var filtersChanged = false

    private suspend fun loadStatistics() {
        // The selection is read when the request starts. The same list gives both the ids sent and
        // the texts kept in selectedFilters.
        val selected = filters.value.filter { it.isSelected }
        // A blank title is sent when none is known. On success a server title replaces the local
        // one. On failure the state turns to Error and result keeps its previous content.
        salaryRepository.getSalaryStatistics(result.title.orEmpty(), selected.map { it.filterId }).fold(
            ifLeft = {
                NmpLog.e(this, it)
                _state.value = State.Error(it)
            },
            ifRight = { response ->
                val statistics = response.data?.salaryStatistics
                exploreItems.value = statistics?.exploreTitles.orEmpty()
                result = result.copy(
                    title = statistics?.title ?: result.title,
                    statistic = statistics?.statistic,
                    dataQuality = statistics?.dataQuality,
                    alternativeTitles = statistics?.alternativeTitles.orEmpty(),
                    selectedFilters = selected.map { it.value },
                )
                _state.value = State.Success(result)
            },
        )
    }

    private companion object {
        /**
         * filterId goes to the server, and value is the shown text that chips and toggleFilter
         * match on. Every entry starts enabled and unselected, so resetFilters clears all
         * selections.
         */
        val ALL_FILTERS = listOf(
            FilterItem(FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS, "EXPERIENCE_0_2", "0–2 år"),
            FilterItem(FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS, "EXPERIENCE_3_5", "3–5 år"),
            FilterItem(FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS, "EXPERIENCE_6_10", "6–10 år"),
            FilterItem(FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS, "EXPERIENCE_11_PLUS", "Over 10 år"),
            FilterItem(FilterCategory.SECTOR, "PRIVATE", "Privat"),
            FilterItem(FilterCategory.SECTOR, "CENTRAL_GOVERNMENT", "Statlig"),
            FilterItem(FilterCategory.SECTOR, "LOCAL_GOVERNMENT", "Kommunal"),
            FilterItem(FilterCategory.HAS_LEADERSHIP_EXPERIENCE, "LEADERSHIP_YES", "Med lederansvar"),
            FilterItem(FilterCategory.HAS_LEADERSHIP_EXPERIENCE, "LEADERSHIP_NO", "Uten lederansvar"),
        )
    }
}
