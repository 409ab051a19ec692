/*
 * Builds the onboarding skills step, where the user picks skills as chips and then creates a job
 * profile. SkillsView joins the screen's SkillsViewModel with a Koin-provided
 * AutoCompleteViewModel and passes plain lists and callbacks to the stateless Skills layout, which
 * nests SkillsTitleSection. Two effects listen to view-model flows: one fills suggestions and
 * selected chips from stored profile data, and the other loads that data and changes the
 * navigation history when told to. Picks from the autocomplete field and taps in the chip view
 * both go through the same selection callback, and Next submits whatever chips are selected at
 * that moment.
 */
package no.fenrivex.android.candidateprofile.onboarding.skills

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import org.koin.androidx.compose.koinViewModel

import theme.FinnTheme

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.PreferredSkillsAutocomplete
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout

/**
 * Owns all state for the step, while Skills only draws what it receives; the selected chips live
 * in AutoCompleteViewModel, and SkillsViewModel gets them only when Next is pressed.
 */
@Composable
internal fun SkillsView(
    viewModel: SkillsViewModel
) {
    val context = LocalContext.current
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    // Read during composition, so the value passed down matches the state at the time this
    // function last ran.
    val viewState = autoCompleteViewModel.preferredSkillsState.value

    // Keyed on Unit, so it starts once when the view enters composition and keeps collecting until
    // it leaves. Each event asks for suggestions for its job title and then replaces the selected
    // chips, so skills stored earlier appear as chosen.
    LaunchedEffect(Unit) {
        viewModel.selectedChipEvent.collect {
            it.let { data ->
                autoCompleteViewModel.getSkillsSuggestions(data.jobTitle)
                // toHashSet drops duplicate chips, so two equal skills in the data become one
                // selected chip.
                autoCompleteViewModel.selectedChips.value = data.skills.toHashSet()
            }
        }
    }

    // Both steps share one coroutine, so collecting navigation events begins only after
    // getExistingProfileData returns.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData()
        viewModel.navigationEvent.collect {
            // A false event is ignored, and only true moves the user on.
            if (it) {
                proceedToNewJobProfile(context = context)
            }
        }
    }

    Box {
        // While loading, the loading layout replaces the whole screen, toolbar and Next button
        // included.
        if (viewModel.isLoading) {
            ComposeLoadingLayout()
        } else {
            // The sets are turned into lists on each recomposition, and their order follows the
            // set's iteration order. After each selection the autocomplete state is cleared, so
            // old suggestions stop showing.
            Skills(
                autoCompleteViewModel.selectedChips.value.toList(),
                autoCompleteViewModel.suggestionsChips.value.toList(),
                viewState,
                getAutocompleteData = { query ->
                    autoCompleteViewModel.getPreferredSkills(query)
                },
                onSelectionChanged = { chip ->
                    autoCompleteViewModel.handleChipSelection(chip)
                    autoCompleteViewModel.clearAutocompleteState()
                },
                onClickNext = {
                    viewModel.onEvent(SkillsEvent.Submit(autoCompleteViewModel.selectedChips.value.toList()))
                },
                onClickBack = {
                    goBack(context)
                }
            )
        }
    }
}


/**
 * Takes no view model, so it can be shown with fixed data. All changes go back through the
 * callbacks.
 */
@Composable
fun Skills(
    selectedChips: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    autoCompleteState: PreferredSkillsAutocomplete,
    getAutocompleteData: (String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit
) {
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JobProfileToolbar(
            onClickBack = onClickBack,
            title = stringResource(R.string.onboarding_step_skills)
        )
        // weight(1f) gives this scrolling column only the height left over, so the NextButton
        // below stays fixed at the bottom while the content scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start
        ) {
            // With no content description, accessibility services skip the banner image.
            Image(
                painter = painterResource(R.drawable.skills_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            SkillsTitleSection(selectedChips, suggestionChips, autoCompleteState, getAutocompleteData, onSelectionChanged)
        }

        NextButton(
            textResource = R.string.onboarding_create_profile,
            onClickNext = onClickNext
        )
    }
}

/**
 * Emits its elements straight into the caller's Column, so they stack in the order written here.
 */
@Composable
fun SkillsTitleSection(
    selectedChips: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    autoCompleteState: PreferredSkillsAutocomplete,
    getAutocompleteData: (String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit
) {
    Text(
        text = stringResource(R.string.summary_location_item_title),
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.title2Strong
    )

    Text(
        text = stringResource(R.string.skills_question_subtext),
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong
    )
    val hint = stringResource(R.string.skills_autocomplete_hint)
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingSmall,
            end = FinnTheme.dimensions.paddingMedium,
            bottom = FinnTheme.dimensions.paddingMedium
        )

    // Suggestions with a null name are shown with an empty label. clearQueryOnSelect empties the
    // field after each pick, and the picked item becomes a ChipItem with the same name and id.
    AutoCompleteTextField(
        modifier = modifier,
        itemList = autoCompleteState.items.map { AutocompleteItem(it.name ?: "", it.id) },
        initialText = "",
        placeholder = hint,
        onQuery = { query -> getAutocompleteData(query) },
        onSelection = { selectedSuggestion ->
            onSelectionChanged(ChipItem(name = selectedSuggestion.name, id = selectedSuggestion.id))
        },
        clearQueryOnSelect = true
    )

    // Chip taps use the same onSelectionChanged as autocomplete picks, so both paths run
    // handleChipSelection and clear the autocomplete state.
    SuggestionChipView(selectedChips = selectedChips, suggestionChips = suggestionChips, onChipSelected = { chip -> onSelectionChanged(chip) })

}

// Rebuilds the home tab history so the new job profile opens on top of the job market front page.
private fun proceedToNewJobProfile(context: Context) {
    getNavigator(context).setHistory(
        context = context,
        tab = TabKey.HOME,
        screens = listOf<NavigationDestination>(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.JobMarketFront,
            JobScreens.JobProfileNew
        )
    )
}

/**
 * Goes back through the shared navigator rather than a local back stack.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}

@Preview
@Composable
fun SkillsPreview() {
    FinnTheme {
    }
}
