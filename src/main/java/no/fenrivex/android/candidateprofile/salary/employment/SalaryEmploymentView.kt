/*
 * Renders a form where the user fills in a job title, employer, location, sector and gender, and
 * passes every change to SalaryEmploymentViewModel as an EmploymentEvent. SalaryEmploymentView is
 * the stateful entry point: it reads the view model state, seeds it once from the given
 * LastEmployment, listens for navigation events and turns them into navigator calls.
 * SalaryEmployment and the section composables below it hold no state of their own; they receive
 * values and callbacks. All three text fields share one AutocompleteData from
 * AutoCompleteViewModel, so each value change clears it; otherwise suggestions fetched for one
 * field would stay in the list shown under the others.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.flowlayout.FlowRow
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.JobProfileDropdown
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.data.Gender
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun SalaryEmploymentView(viewModel: SalaryEmploymentViewModel, employment: LastEmployment?) {
    val state = viewModel.employmentState.value
    val context = LocalContext.current
    // koinViewModel resolves the instance through Koin, scoped to the current ViewModelStoreOwner,
    // so every recomposition gets the same AutoCompleteViewModel instead of a new one.
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value

    // The effect restarts whenever any of the three text values changes, whatever the source,
    // including the seeding below. It also runs once on first composition, so the screen opens
    // with no leftover suggestions.
    LaunchedEffect(state.title.title, state.company.company, state.location.location) {
        autoCompleteViewModel.clearAutocompleteState()
    }

    // Keyed on Unit, so it runs once each time this composable enters composition. collect
    // suspends until the effect is cancelled, so anything placed after it would never run; the
    // seeding therefore has to come first.
    LaunchedEffect(Unit) {
        // Seeds only when the title is still empty. If the view model outlives this composition
        // and already holds a title such as "Nurse", the user's edits are kept instead of being
        // replaced by the passed employment.
        if (state.title.title.isEmpty()) {
            viewModel.updateInitialState(employment)
        }

        // Each event is handled with the Context captured during composition. GoBack shares goBack
        // with the toolbar's back button.
        viewModel.navigationEvents.collect { event ->
            when (event) {
                is NavigationEvent.GoBack -> goBack(context)
                is NavigationEvent.ProceedToSalary -> proceedToSalary(event.id, context)
                is NavigationEvent.ProceedToTitleCheck -> proceedToTitleCheck(context, event.title, event.id)
            }
        }
    }

    // Box stacks its children in order, so the loading layout draws over the form and the snackbar
    // draws over both at the bottom edge.
    Box {
        SalaryEmployment(
            employmentState = state,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { viewType, text ->
                autoCompleteViewModel.getAutocompleteData(viewType, text)
            },
            onTitleChanged = {
                viewModel.onEvent(EmploymentEvent.TitleChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onCompanyChanged = {
                viewModel.onEvent(EmploymentEvent.CompanyChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onLocationChanged = {
                viewModel.onEvent(EmploymentEvent.LocationChange(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onSectorChanged = { viewModel.onEvent(EmploymentEvent.SectorChanged(it)) },
            onGenderChanged = { viewModel.onEvent(EmploymentEvent.GenderChanged(it)) },
            onClickNext = { viewModel.onEvent(EmploymentEvent.Submit) },
            onClickBack = { goBack(context) }
        )
        // isLoading() is checked during composition, so the overlay only appears or disappears
        // when something triggers recomposition.
        if (viewModel.isLoading()) {
            ComposeLoadingLayout()
        }

        // Messages posted to the view model's snackbarHostState are shown here, anchored to the
        // bottom centre above the form.
        FinnSnackbarHost(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            hostState = viewModel.snackbarHostState
        )
    }
}

/**
 * Bottom bar holding the primary "next" button. The shadow and background set it apart from the
 * scrolling content above it.
 */
@Composable
fun NavigationView(onClickNext: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium)
    ) {
        FinnButton(
            text = stringResource(R.string.next_button_text),
            onClick = onClickNext,
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * Screen layout without state: a fixed toolbar, a scrolling middle column with the five sections,
 * and NavigationView at the bottom. Every change goes out through the callbacks, so this can be
 * shown with any state and lambdas.
 */
@Composable
fun SalaryEmployment(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onTitleChanged: (String) -> Unit,
    onCompanyChanged: (String) -> Unit,
    onLocationChanged: (String) -> Unit,
    onSectorChanged: (EmploymentSector) -> Unit,
    onGenderChanged: (Gender) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit
) {
    val verticalScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JobProfileToolbar(
            title = stringResource(R.string.employment_toolbar_title),
            onClickBack = onClickBack
        )
        // weight(1f) gives this column only the height left after the toolbar and the navigation
        // bar are measured. Without it, fillMaxSize could take the whole height and push the
        // "next" button off screen. verticalScroll lets the sections scroll within that space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(verticalScrollState)
        ) {
            EmploymentTitleSection(
                employmentState = employmentState,
                autoCompleteState = autoCompleteState,
                getAutocompleteData = getAutocompleteData,
                onTitleChanged = onTitleChanged
            )
            EmployerSection(
                employmentState = employmentState,
                autoCompleteState = autoCompleteState,
                getAutocompleteData = getAutocompleteData,
                onCompanyChanged = onCompanyChanged
            )
            LocationSection(
                employmentState = employmentState,
                autoCompleteState = autoCompleteState,
                getAutocompleteData = getAutocompleteData,
                onLocationChanged = onLocationChanged
            )
            SectorSection(
                employmentState = employmentState,
                onSectorChanged = onSectorChanged
            )
            GenderSection(
                employmentState = employmentState,
                onGenderChanged = onGenderChanged
            )
        }
        NavigationView(
            onClickNext = onClickNext
        )
    }
}

/**
 * Must be composable because stringResource reads resources from the composition. The when lists
 * every EmploymentSector entry with no else branch, so a new enum entry will not compile until it
 * is given a label here.
 */
@Composable
internal fun getSectorText(sector: EmploymentSector): String {
    return when (sector) {
        EmploymentSector.PRIVATE -> stringResource(R.string.employment_sector_private)
        EmploymentSector.CENTRAL_GOVERNMENT -> stringResource(R.string.employment_sector_government)
        EmploymentSector.LOCAL_GOVERNMENT -> stringResource(R.string.employment_sector_municipal)
    }
}

/**
 * The title label plus an autocomplete field. Queries go out tagged ViewType.JOB_TITLE, and the
 * shared autoCompleteState supplies the suggestions. onTitleChanged is wired only to onSelection,
 * so the title is updated when a suggestion is picked.
 */
@Composable
fun EmploymentTitleSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onTitleChanged: (String) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium
            ),
        text = stringResource(R.string.employment_title_text),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        placeholder = stringResource(R.string.employment_title_hint),
        itemList = autoCompleteState.items.map { AutocompleteItem(it) },
        onQuery = { query -> getAutocompleteData(ViewType.JOB_TITLE, query) },
        onSelection = { item -> onTitleChanged(item.name) },
        initialText = employmentState.title.title
    )
}

/**
 * Same pattern as the title section, but queries are tagged ViewType.COMPANY and a picked
 * suggestion goes to onCompanyChanged.
 */
@Composable
fun EmployerSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onCompanyChanged: (String) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium
            ),
        text = stringResource(R.string.employer_title_text),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        placeholder = stringResource(R.string.employer_name_hint),
        itemList = autoCompleteState.items.map { AutocompleteItem(it) },
        onQuery = { query -> getAutocompleteData(ViewType.COMPANY, query) },
        onSelection = { item -> onCompanyChanged(item.name) },
        initialText = employmentState.company.company
    )
}

/**
 * Same pattern again, with ViewType.EMPLOYMENT_LOCATION queries and onLocationChanged for the
 * picked suggestion.
 */
@Composable
fun LocationSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onLocationChanged: (String) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium
            ),
        text = stringResource(R.string.location_title_text),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        placeholder = stringResource(R.string.location_title_hint),
        itemList = autoCompleteState.items.map { AutocompleteItem(it) },
        onQuery = { query -> getAutocompleteData(ViewType.EMPLOYMENT_LOCATION, query) },
        onSelection = { item -> onLocationChanged(item.name) },
        initialText = employmentState.location.location
    )
}

/**
 * One bordered card per EmploymentSector entry, in enum order. FlowRow wraps the cards onto a new
 * line when they do not fit across. Selection is not stored here; it is worked out each time from
 * employmentState.sector.
 */
@Composable
fun SectorSection(
    employmentState: SalaryEmploymentState,
    onSectorChanged: (EmploymentSector) -> Unit
) {
    Text(
        text = stringResource(R.string.employment_sector_title_text),
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong
    )
    FlowRow(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = FinnTheme.dimensions.paddingMedium)
    ) {
        // For example, with the three entries and state.sector set to PRIVATE, only the first card
        // is selected. If the state matches no entry, no card shows as selected.
        EmploymentSector.entries.forEach { sector ->
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingSmall
                    ),
                shape = RoundedCornerShape(size = FinnTheme.dimensions.cornerSmall),
                border = BorderStroke(
                    width = FinnTheme.dimensions.strokeSmall,
                    color = FinnTheme.warpColors.border.default
                ),
                elevation = FinnTheme.dimensions.elevationNone
            ) {
                val isSelected = sector == employmentState.sector
                // selectable on the whole row makes a tap on the label pick the sector, not just a
                // tap on the radio circle. The RadioButton's own onClick sends the same callback,
                // so both targets behave the same.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .selectable(
                            selected = isSelected,
                            onClick = { onSectorChanged(sector) }
                        )
                ) {
                    RadioButton(
                        selected = sector == employmentState.sector,
                        onClick = { onSectorChanged(sector) },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.warpColors.background.primary,
                            unselectedColor = FinnTheme.warpColors.background.disabled
                        )
                    )
                    Text(
                        text = getSectorText(sector),
                        modifier = Modifier
                            .padding(
                                top = FinnTheme.dimensions.paddingMedium,
                                end = FinnTheme.dimensions.paddingMedium,
                                bottom = FinnTheme.dimensions.paddingMedium
                            ),
                        color = FinnTheme.warpColors.text.default,
                        textAlign = TextAlign.Start,
                        style = FinnTheme.typography.bodyStrong
                    )
                }
            }
        }
    }
}

/**
 * A heading, a caption and a dropdown. The dropdown works on strings: items are each Gender
 * entry's value, and selectedItem is the current gender's value.
 */
@Composable
fun GenderSection(
    employmentState: SalaryEmploymentState,
    onGenderChanged: (Gender) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            )
            .fillMaxWidth(),
        text = stringResource(R.string.gender_title_text),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )
    Text(
        modifier = Modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium
            ),
        text = stringResource(R.string.gender_desc_text),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.caption
    )
    JobProfileDropdown(
        modifier = Modifier
            .padding(FinnTheme.dimensions.paddingMedium),
        placeholder = stringResource(id = R.string.gender_dropdown_text),
        onSelectItem = { onGenderChanged(Gender.from(it)) },
        selectedItem = employmentState.gender.value,
        items = Gender.entries.map { it.value }
    )
}

/**
 * Opens the JobTitleCheck screen with the entered title and the id carried by the
 * ProceedToTitleCheck event.
 */
private fun proceedToTitleCheck(context: Context, title: String, id: Long) {
    getNavigator(context).set(
        context = context,
        destination = JobScreens.JobTitleCheck(title, id)
    )
}

/**
 * Despite its name, this opens JobScreens.JobType with the id from the ProceedToSalary event.
 */
private fun proceedToSalary(id: Long, context: Context) {
    getNavigator(context).set(
        context = context,
        destination = JobScreens.JobType(id)
    )
}

/**
 * Used both for the GoBack navigation event and for the toolbar's back arrow, so both paths leave
 * the screen the same way.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}

@Preview
@Composable
fun SalaryEmploymentPreview() {
    FinnTheme {
    }
}
