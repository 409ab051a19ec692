/*
 * Compose screen that lets the user confirm or replace a job title. JobTitleCheckView collects the
 * view model's state and requests suggestions for the given title. It also listens to validation
 * and navigation events in two long-lived effects. On Success it shows JobTitleCheckSuccess; any
 * other state shows an error or loading layout. JobTitleCheckSuccess keeps the latest title
 * reported by JobTitleCheckBody and hands it to the view model when the bottom button is pressed.
 * Back from the toolbar and GoBack events both go through goBack.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.talvimex.state.State
import kotlin.collections.emptyList
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun JobTitleCheckView(
    viewModel: JobTitleCheckViewModel,
    title: String,
    id: Long
) {
    // collectAsState recomposes this view whenever the view model's state flow emits, which
    // switches between the three branches below.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // checkNotNull throws IllegalStateException with this message when no owner is in the
    // composition, so the screen must be hosted under a ViewModelStoreOwner.
    val vmStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Resolving against that owner keeps the same autocomplete view model across recompositions
    // for as long as the owner lives.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel(
        viewModelStoreOwner = vmStoreOwner
    )

    val state = autoCompleteViewModel.autocompleteState

    // Keyed on Unit, this effect starts once when the view enters composition and is cancelled
    // when it leaves. The suggestion request runs first because collect suspends for the rest of
    // the effect's life, so nothing placed after it would run.
    LaunchedEffect(Unit) {
        viewModel.getJobTitleSuggestions(title)
        // A Success event calls validateInput again with the structured title and id the event
        // carries; Failure events are ignored here.
        viewModel.validationEvent.collect { event ->
            when (event) {
                is ValidationEvent.Success -> {
                    viewModel.validateInput(
                        event.structuredTitle,
                        event.id
                    )
                }

                is ValidationEvent.Failure -> {
                    // do nothing
                }
            }
        }
    }

    // This effect is separate because collect never returns, so a second collect placed after the
    // first in one effect would never subscribe.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { event ->
            when (event) {
                is TitleNavigationEvent.Proceed -> {
                    // Proceed opens the job type screen with this view's id, not an id carried by
                    // the event.
                    val navigator = getNavigator(context)
                    navigator.set(context,
                        JobScreens.JobType(id))
                }
                is TitleNavigationEvent.GoBack -> {
                    goBack(context)
                }
            }
        }
    }

    // Only Success shows content. Error shows its throwable, and every other state shows the
    // loading layout.
    when (uiState) {
        is State.Success -> {
            // The success payload is read as the list of suggested titles shown as chips.
            val jobTitles = (uiState as State.Success<List<String>>).data

            // Every title reported by the body triggers an autocomplete lookup for JOB_TITLE. The
            // trailing lambda validates the title chosen when next is pressed, using this screen's
            // id.
            JobTitleCheckSuccess(
                jobTitle = title,
                jobTitleSuggestions = jobTitles,
                autoCompleteState = state.value,
                autoCompleteItemSelected = {
                    autoCompleteViewModel.getAutocompleteData(ViewType.JOB_TITLE, it)
                },
            ) {
                viewModel.validateInput(it, id)
            }
        }
        else -> {
            when (uiState) {
                is State.Error -> ComposeErrorLayout(
                    e = (uiState as State.Error).throwable
                )
                else -> ComposeLoadingLayout()
            }
        }
    }
}

/**
 * Bottom bar with a medium shadow and a single primary button that only calls onClickNext.
 */
@Composable
fun NavigationView(
    onClickNext: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = FinnTheme.dimensions.elevationMedium,
            )
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium)
    ) {
        FinnButton(text = stringResource(id = R.string.next_button_text),
            style = ButtonStyle.Primary(),
            onClick = onClickNext)
    }
}

/**
 * Stacks the toolbar, the body and the bottom bar in a scrolling column, and remembers the last
 * value the body reported. Pressing next passes that value, which stays an empty string until the
 * user taps a chip, picks an autocomplete item or types a query.
 */
@Composable
fun JobTitleCheckSuccess(
    jobTitle: String?,
    jobTitleSuggestions: List<String>?,
    autoCompleteState: AutocompleteData,
    autoCompleteItemSelected: (String) -> Unit = {},
    onClickNext: (String) -> Unit
) {
    val scrollState = rememberScrollState()
    // This state is separate from the body's own selectedItem and is updated on every
    // onItemSelected call, including typed queries. For example, typing "Phys" and pressing next
    // sends "Phys".
    var selectedItem by remember {
        mutableStateOf("")
    }

    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JobProfileToolbar(
            onClickBack = { goBack(context) },
            title = stringResource(id = R.string.job_title_check_toolbar_heading)
        )

        // Each report from the body first requests autocomplete data, then overwrites
        // selectedItem, so the most recent report wins.
        JobTitleCheckBody(
            modifier = Modifier.weight(1f),
            title = jobTitle,
            jobTitleSuggestions = jobTitleSuggestions ?: emptyList(),
            autoCompleteState = autoCompleteState,
            onItemSelected = {
                autoCompleteItemSelected.invoke(it)
                selectedItem = it
            }
        )

        NavigationView(
            onClickNext = {
                onClickNext.invoke(selectedItem)
            }
        )
    }
}

/**
 * Shows the entered title between a prefix and a postfix text, then suggestion chips and a search
 * field. Chip taps, autocomplete selections and every query string are all passed to
 * onItemSelected. The body's own selectedItem changes only on chip taps; it marks the chosen chip
 * and is passed as the search field's initial text.
 */
@Composable
fun JobTitleCheckBody(
    modifier: Modifier,
    title: String?,
    jobTitleSuggestions: List<String>,
    autoCompleteState: AutocompleteData,
    onItemSelected: (String) -> Unit = {}
) {
    val scrollState = rememberScrollState()
    // Only chip taps write this state; autocomplete selections and queries do not change it.
    var selectedItem by remember {
        mutableStateOf("")
    }
    Column (
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
            ),
            text = stringResource(id = R.string.job_title_check_prefix),
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
        )
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall
            ),
            text = title ?: "",
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
        )
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall
            ),
            text = stringResource(id = R.string.job_title_check_postfix),
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
        )

        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingLarge
            ),
            text = stringResource(id = R.string.job_title_check_suggestion_desc),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
        )

        // Each suggestion string becomes a chip. A tap stores the chip's name locally and reports
        // the same string upward.
        ChipGroup(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            chips = jobTitleSuggestions.map { ChipItem(it) },
            selectedItem = selectedItem,
            onSelectedChanged = { chipItem ->
                selectedItem = chipItem.name.toString()
                onItemSelected.invoke(chipItem.name.toString())
            }
        )
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium
            ),
            text = stringResource(id = R.string.job_title_check_search_title),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
        )
        // The field's items come from the autocomplete data passed in, so they change only when
        // the parent supplies new data.
        AutoCompleteTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium, FinnTheme.dimensions.paddingSmall),
            itemList = autoCompleteState.items.map { AutocompleteItem(it) },
            initialText = selectedItem,
            placeholder = stringResource(id = R.string.employment_title_hint),
            onSelection = { selectedSuggestion ->
                onItemSelected.invoke(selectedSuggestion.name)
            },
            onQuery = onItemSelected
        )

    }
}

/**
 * Preview with a sample title, two suggestions and empty autocomplete data; its next action does
 * nothing.
 */
@Preview
@Composable
fun JobTitleCheckPreview() {
    FinnTheme {
        JobTitleCheckSuccess(
            jobTitle = "Phzyc Tehchnchi",
            jobTitleSuggestions = listOf(
                "Physics Teacher",
                "Physics Technician",
            ),
            autoCompleteState = AutocompleteData(emptyList(), ViewType.JOB_TITLE,
                AutocompleteData.Type.ROLE)
        ) {
        }
    }
}

/**
 * Finds the app navigator from the context and asks it to go back; used by the toolbar back action
 * and by GoBack events.
 */
fun goBack(
    context: Context
) {
    getNavigator(context).goBack(context)
}
