/*
 * Builds the onboarding screen where a candidate picks preferred locations, pairing the given
 * LocationViewModel with an AutoCompleteViewModel resolved from Koin. LocationView holds the
 * state: it loads existing profile data and location suggestions once, copies chips emitted by
 * selectedChipEvent into the autocomplete model, and navigates forward when navigationEvent emits
 * true. Location and LocationTitleSection hold no state of their own; they receive chip lists,
 * autocomplete results and callbacks, and report queries, chip selections, Next and Back upward.
 * On Next, the chips selected at that moment are sent as a LocationEvent.Submit.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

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
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import theme.FinnTheme

@Composable
fun LocationView(viewModel: LocationViewModel) {
    val context = LocalContext.current
    // koinViewModel resolves the model scoped to the current ViewModelStoreOwner, so the same
    // instance is returned on every recomposition.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // Reading value during composition subscribes this composable, so new autocomplete results
    // trigger recomposition.
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value
    // Keyed on Unit, this collector starts once when the composable enters composition and is
    // cancelled when it leaves. Each emission replaces the whole selected chip set rather than
    // merging into it.
    LaunchedEffect(Unit) {
        viewModel.selectedChipEvent.collect { chips ->
            autoCompleteViewModel.selectedChips.value = chips
        }
    }
    // Both load calls run before collection starts. Collect keeps this coroutine suspended while
    // the flow stays active, so code placed after it would not run while the screen is shown.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData()
        autoCompleteViewModel.getLocationsSuggestion()
        viewModel.navigationEvent.collect { navigate ->
            if (navigate) {
                // Only a true emission navigates; false values are ignored.
                proceedEducation(context)
            }
        }
    }
    // Box draws its children in order, so the loading layout and the snackbar are painted over the
    // Location content.
    Box(contentAlignment = Alignment.TopStart) {
        // toList hands the stateless composables plain list snapshots. After each chip toggle, the
        // autocomplete state is cleared so that stale dropdown results are dropped.
        Location(
            autoCompleteViewModel.selectedChips.value.toList(),
            suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { viewType, query ->

                autoCompleteViewModel.getAutocompleteData(
                    viewType = viewType, query = query
                )
            }, onSelectionChanged = { chipItem ->
                autoCompleteViewModel.handleChipSelection(chipItem)
                autoCompleteViewModel.clearAutocompleteState()
            },
            onClickNext = {
                viewModel.onEvent(
                    LocationEvent.Submit(
                        autoCompleteViewModel.selectedChips.value.toList()
                    )
                )
            },
            onClickBack = {
                goBack(context)
            })
        // The overlay is shown only while isLoading returns true when this line is composed.
        if (viewModel.isLoading()) {
            ComposeLoadingLayout()
        }

        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

@Composable
fun Location(
    selectedChips: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit,
) {
    // rememberScrollState keeps the scroll position across recompositions.
    val verticalScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        JobProfileToolbar(
            title = stringResource(R.string.job_location_title),
            onClickBack = {
                onClickBack()
            },
        )
        // weight(1f) gives this scrolling column only the height left over after the toolbar and
        // NextButton. The button therefore stays pinned at the bottom while the banner and fields
        // scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(verticalScrollState),
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.location_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            LocationTitleSection(
                selectedChips,
                suggestionChips,
                autoCompleteState,
                getAutocompleteData,
                onSelectionChanged
            )
        }
        NextButton {
            onClickNext()
        }
    }
}


@Composable
fun LocationTitleSection(
    selectedChips: List<ChipItem>,
    suggestionChips: List<ChipItem>,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onSelectionChanged: (ChipItem) -> Unit,
) {
    Text(
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        text = stringResource(R.string.summary_location_item_title),
        style = FinnTheme.typography.title2Strong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
    )
    Text(
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium
        ),
        text = stringResource(id = R.string.locations_autocomplete_hint),
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
    )
    // Each typed query calls getAutocompleteData with PREFERRED_LOCATIONS, and the results return
    // through autoCompleteState wrapped as AutocompleteItem. The bare "" is passed positionally
    // right after itemList. A picked suggestion becomes a ChipItem carrying its name and id, and
    // clearQueryOnSelect empties the field after each pick.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
        itemList = autoCompleteState.items.map {
            AutocompleteItem(it)
        },
        "",
        placeholder = stringResource(R.string.locations_autocomplete_hint_text),
        clearQueryOnSelect = true,
        onQuery = { query ->
            getAutocompleteData(
                ViewType.PREFERRED_LOCATIONS, query
            )
        },
        onSelection = { selectedSuggestion ->
            onSelectionChanged(
                ChipItem(
                    name = selectedSuggestion.name, id = selectedSuggestion.id
                )
            )
        },

        )

    // Tapping a chip, whether selected or suggested, goes through the same onSelectionChanged path
    // as a dropdown pick, so all selections reach handleChipSelection.
    SuggestionChipView(
        selectedChips = selectedChips, suggestionChips = suggestionChips,
    ) { chip -> onSelectionChanged(chip) }
}

/**
 * Moves forward to JobScreens.Skills through the navigator obtained from the context.
 */
private fun proceedEducation(context: Context) {
    context.getNavigator().set(context, JobScreens.Skills)
}

/**
 * Returns to the previous screen through the same context navigator.
 */
private fun goBack(context: Context) {
    context.getNavigator().goBack(context)
}


@Preview
@Composable
fun LocationPreview() {
    FinnTheme {
    }
}
