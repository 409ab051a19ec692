/*
 * Runs autocomplete and suggestion queries against AutoCompleteRepository in viewModelScope and
 * writes each successful result into Compose state that the form observes. Failures are only
 * logged and leave the state as it was. Each of the three query kinds keeps its own job, which is
 * cancelled before a new one starts, so only the latest text's result lands. Chips live in two
 * separate sets: selecting moves a chip out of the suggestions into the selection, and incoming
 * suggestions are filtered against the selection.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.PreferredSkillsAutocomplete
import com.oblera.nmp.android.log.NmpLog

/**
 * Holds the autocomplete suggestions of the compose job profile forms, and the chips the user has
 * picked (selectedChips) or is offered (suggestionsChips). A newer query cancels the one before.
 */
class AutoCompleteViewModel(private val autoCompleteRepository: AutoCompleteRepository) : ViewModel() {

    val autocompleteState: MutableState<AutocompleteData> = mutableStateOf(AutocompleteData())
    val preferredSkillsState: MutableState<PreferredSkillsAutocomplete> =
        mutableStateOf(PreferredSkillsAutocomplete(emptyList()))
    val selectedChips: MutableState<Set<ChipItem>> = mutableStateOf(emptySet())
    val suggestionsChips: MutableState<Set<ChipItem>> = mutableStateOf(emptySet())

    private var autocompleteJob: Job? = null
    private var skillsJob: Job? = null
    private var suggestionsJob: Job? = null

    /**
     * clearAutocompleteState cancels this job, so a result that arrives after clearing cannot
     * overwrite the cleared state.
     */
    fun getAutocompleteData(viewType: ViewType, query: String) {
        autocompleteJob?.cancel()
        autocompleteJob = viewModelScope.launch {
            autoCompleteRepository.getAutocompleteData(viewType, query).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { autocompleteState.value = it }
            )
        }
    }

    fun getPreferredSkills(query: String) {
        skillsJob?.cancel()
        skillsJob = viewModelScope.launch {
            autoCompleteRepository.getPreferredSkills(query).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { preferredSkillsState.value = it }
            )
        }
    }

    /**
     * Suggested skills for a job title. Skills already selected are not offered again.
     */
    fun getSkillsSuggestions(title: String) {
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch {
            // The filter uses the selection at the moment the answer arrives. For example, items
            // {A, B, C} with A already selected leave suggestions {B, C}.
            autoCompleteRepository.getSkillsSuggestions(title).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { result -> suggestionsChips.value = result.items.filterNot { it in selectedChips.value }.toSet() }
            )
        }
    }

    /**
     * Suggested locations. Locations already selected are not offered again.
     */
    fun getLocationsSuggestion() {
        // This launch is not stored, so it is neither cancelled by a later call nor by
        // clearAutocompleteState. Like getSkillsSuggestions, it writes suggestionsChips, and
        // whichever finishes last wins.
        viewModelScope.launch {
            autoCompleteRepository.getLocationsSuggestion().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { result ->
                    suggestionsChips.value = result.items.map { ChipItem(name = it) }.filterNot { it in selectedChips.value }.toSet()
                }
            )
        }
    }

    /**
     * Selects a chip that is not selected and unselects one that is. A selected suggestion leaves
     * the suggestions.
     */
    fun handleChipSelection(chip: ChipItem) {
        // Unselecting does not put the chip back into suggestionsChips. It can reappear only with
        // the next suggestions query.
        if (chip in selectedChips.value) {
            selectedChips.value = selectedChips.value - chip
        } else {
            selectedChips.value = selectedChips.value + chip
            suggestionsChips.value = suggestionsChips.value - chip
        }
    }

    /**
     * suggestionsJob and both chip sets are left as they are.
     */
    fun clearAutocompleteState() {
        autocompleteJob?.cancel()
        skillsJob?.cancel()
        autocompleteState.value = AutocompleteData()
        preferredSkillsState.value = PreferredSkillsAutocomplete(emptyList())
    }
}
