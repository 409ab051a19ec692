/*
 * Builds the Compose screen where a candidate states the next role they want: a job title,
 * optionally a preferred location, an employment type and an email notification toggle.
 * NextRoleView connects a NextRoleViewModel and a Koin-provided AutoCompleteViewModel to the
 * NextRole layout. NextRole and its title, location and type sections hold no profile state; they
 * report user choices only through lambdas. Those choices reach the view model as NextRoleEvent
 * objects. The view model's navigationEvent flow then decides where to navigate. The isOnboarding
 * parameter goes to getExistingProfileData and picks the navigation target, while the layout reads
 * nextRoleState.isOnboarding to decide which parts to show.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.flowlayout.FlowRow
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.marketfront.components.NotificationToggleCard
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * Stateful entry point. It reads the current next-role and autocomplete state on each composition
 * and passes them down, together with callbacks that turn UI actions into view model calls.
 */
@Composable
fun NextRoleView(viewModel: NextRoleViewModel, isOnboarding: Boolean) {

    val nextRoleState = viewModel.nextRoleState.value
    val context = LocalContext.current
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value

    // Keyed on the stored title string, so this runs on first composition and whenever the title
    // changes. The title and location fields share one autocomplete item list, and clearing it
    // here drops job-title suggestions once a title is set.
    LaunchedEffect(nextRoleState.title.title) {
        autoCompleteViewModel.clearAutocompleteState()
    }

    // The Unit key runs this block once while the view stays in composition.
    // getExistingProfileData is called first, and only after it returns does collect start.
    // collect then suspends for the life of the view and reacts to every emitted value.
    LaunchedEffect(key1 = Unit) {
        viewModel.getExistingProfileData(isOnboarding)
        viewModel.navigationEvent.collect { navigate ->
            if (navigate) {
                // A false emission does nothing. A true one sends onboarding users on to the
                // location screen, and everyone else to a home-tab history that ends at the salary
                // result.
                if (isOnboarding) proceedToLocation(context) else proceedToResult(context)
            }
        }
    }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Each field-change callback sends its event and then clears the shared suggestion list,
        // so old suggestions do not show under a different field. The email toggle calls
        // updateEmailToggle directly instead of sending a NextRoleEvent.
        NextRole(nextRoleState = nextRoleState,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { viewType, query ->
                autoCompleteViewModel.getAutocompleteData(
                    viewType = viewType,
                    query,
                )
            },
            onTitleChanged = { newTitle ->
                viewModel.onEvent(NextRoleEvent.TitleChanged(newTitle))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onTypeChanged = { newType ->
                viewModel.onEvent(NextRoleEvent.TypeChanged(newType))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onLocationChanged = { newLocation ->
                viewModel.onEvent(NextRoleEvent.LocationChange(newLocation))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onEmailToggleChange = {
                viewModel.updateEmailToggle(it)
            },
            onClickNext = {
                viewModel.onEvent(NextRoleEvent.Submit)
            },
            onClickBack = { goBack(context) })
        // The loading layout comes after NextRole inside the Box, so while isLoading is true it is
        // drawn on top of the form.
        if (viewModel.isLoading) {
            ComposeLoadingLayout()
        }

        // Composed last and aligned to the bottom centre, so snackbars appear above both the form
        // and the loading layout.
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * Layout for the screen. The only state it owns is the scroll position and the illustration flag;
 * everything else comes from nextRoleState or goes out through the callbacks.
 */
@Composable
fun NextRole(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit,
    onTypeChanged: (EmploymentType) -> Unit,
    onLocationChanged: (String) -> Unit,
    onEmailToggleChange: (Boolean) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit,
) {

    val scrollState = rememberScrollState()
    // Remembered across recompositions and starts as true. Together with isOnboarding it decides
    // whether the illustration is drawn.
    val illustrationVisible = remember { mutableStateOf(true) }
    // Read from the state rather than taken as a parameter, so what is shown follows whatever flag
    // the view model stores.
    val isOnboarding = nextRoleState.isOnboarding
    val emailToggleState = nextRoleState.isEmailToggleActive

    Column(
        modifier = Modifier
            .fillMaxSize()
            .animateContentSize()
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        JobProfileToolbar(
            onClickBack = onClickBack,
            title = stringResource(R.string.next_role_item_title_text),
        )

        // weight(1f) gives this scrolling column the height left between the toolbar and
        // NextButton. The button therefore stays fixed at the bottom while the form content
        // scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .animateContentSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The illustration appears only during onboarding, and only while illustrationVisible
            // is true.
            if (illustrationVisible.value &&
                nextRoleState.isOnboarding
            ) {
                Image(
                    painter = painterResource(id = R.drawable.next_role_illustration),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth(),
                )
            }

            NextRoleTitleSection(
                nextRoleState,
                autoCompleteState,
                getAutocompleteData,
                onTitleChanged,
            )

            // The location field is shown only outside onboarding, and only when the state's
            // showLocation is true. During onboarding, location is handled by the separate
            // Location screen that proceedToLocation opens.
            if (!isOnboarding && nextRoleState.showLocation) {
                NextRoleLocationSection(
                    nextRoleState,
                    autoCompleteState,
                    getAutocompleteData,
                    onLocationChanged,
                )
            }

            TypeSection(nextRoleState, onTypeChanged)

            // The notification card is shown only outside onboarding. Its checked value comes from
            // the state, and each toggle is passed straight to onEmailToggleChange.
            if (!isOnboarding) {
                NotificationToggleCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(FinnTheme.dimensions.paddingMedium),
                    onToggleChange = onEmailToggleChange,
                    checked = emailToggleState,
                )
            }
        }

        NextButton(onClickNext = onClickNext)
    }
}

/**
 * Title heading and subtext plus an autocomplete field. Typing only requests JOB_TITLE suggestions
 * and does not call onTitleChanged. So the stored title changes only when a suggestion is picked,
 * which sends its name, or when the field is cleared, which sends an empty string.
 */
@Composable
fun NextRoleTitleSection(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit,
) {
    Text(
        modifier = Modifier.padding(
            top = FinnTheme.dimensions.paddingMedium,
            start = FinnTheme.dimensions.paddingMedium,
            end = FinnTheme.dimensions.paddingMedium),
        text = stringResource(R.string.next_role_employment_question),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.title2Strong,
    )

    Text(modifier = Modifier.padding(
        top = FinnTheme.dimensions.paddingMedium,
        start = FinnTheme.dimensions.paddingMedium,
    ),
        text = stringResource(R.string.next_role_employment_title_subtext),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )

    // The shared suggestion strings are wrapped in AutocompleteItem for the field. The field
    // starts from the stored title text.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
        itemList = autoCompleteState.items.map { AutocompleteItem(name = it) },
        initialText = nextRoleState.title.title,
        placeholder = stringResource(R.string.employment_title_hint),
        onQuery = { newTitle ->
            getAutocompleteData(
                ViewType.JOB_TITLE,
                newTitle,
            )
        },
        onClearResults = {
            onTitleChanged("")
        },
        onSelection = { selectedSuggestion ->
            onTitleChanged(selectedSuggestion.name)
        },
    )
}

/**
 * Same pattern as the title section, but it queries PREFERRED_LOCATIONS and reports through
 * onLocationChanged. Its itemList is the same autoCompleteState.items list the title field uses.
 */
@Composable
fun NextRoleLocationSection(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onLocationChanged: (String) -> Unit
) {
    // This heading has start padding only. The location question sits directly under the title
    // field's bottom padding.
    Text(modifier = Modifier.padding(
        start = FinnTheme.dimensions.paddingMedium,
    ),
        text = stringResource(R.string.next_role_location_question),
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
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
        itemList = autoCompleteState.items.map { AutocompleteItem(name = it) },
        initialText = nextRoleState.location.location,
        placeholder = stringResource(R.string.location_title_hint),
        onQuery = { newLocation ->
            getAutocompleteData(
                ViewType.PREFERRED_LOCATIONS,
                newLocation,
            )
        },
        onClearResults = {
            onLocationChanged("")
        },
        onSelection = { selectedSuggestion ->
            onLocationChanged(selectedSuggestion.name)
        },
    )
}

/**
 * Employment-type picker with one bordered card per entry from EmploymentType.nextRoleSubset().
 * FlowRow moves cards to the next line when they do not fit the width. A detail text follows below
 * the cards.
 */
@Composable
fun TypeSection(nextRoleState: NextRoleState, onTypeChanged: (EmploymentType) -> Unit) {
    Text(modifier = Modifier.padding(
        start = FinnTheme.dimensions.paddingMedium,
    ),
        text = stringResource(R.string.next_role_employment_type_subtext),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong,
    )

    FlowRow(
        modifier =
        Modifier
            .wrapContentWidth()
            .padding(start = FinnTheme.dimensions.paddingMedium),
    ) {
        // Card order follows the order nextRoleSubset returns. Every card gets top and end
        // padding, so spacing between wrapped rows stays even.
        EmploymentType.nextRoleSubset().forEach { employmentTypeItem ->
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingSmall,
                    ),
                shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                border = BorderStroke(FinnTheme.dimensions.strokeSmall, FinnTheme.warpColors.border.default),
                elevation = FinnTheme.dimensions.elevationNone,
            ) {
                // Selection is equality with the stored type. At most one card is selected, and
                // none is if the stored type is not in the subset.
                val selected = (employmentTypeItem == nextRoleState.type)
                // Both the selectable Row and the RadioButton call onTypeChanged with the same
                // item, so a tap on the label or on the button has the same effect. Tapping the
                // card that is already selected reports that type again.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .selectable(
                            selected = selected,
                            onClick = {
                                onTypeChanged(employmentTypeItem)
                            },
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    RadioButton(
                        selected = selected,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.warpColors.background.primary,
                            unselectedColor = FinnTheme.warpColors.background.disabled,
                        ),
                        onClick = { onTypeChanged(employmentTypeItem) },
                    )

                    // The label shows the enum's value property directly rather than a string
                    // resource.
                    Text(
                        modifier = Modifier.padding(
                            top = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingMedium,
                            bottom = FinnTheme.dimensions.paddingMedium,
                        ),
                        text = employmentTypeItem.value,
                        color = FinnTheme.warpColors.text.default,
                        textAlign = TextAlign.Start,
                        style = FinnTheme.typography.bodyStrong,
                    )
                }
            }
        }
    }

    // Explanatory text under the cards, set in the smaller detail style with both horizontal and
    // vertical padding.
    Text(modifier = Modifier
        .padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall),
        text = stringResource(R.string.next_role_employment_type_desc),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.detail,
    )
}

/**
 * Opens the location step through the context's navigator; used only on the onboarding path.
 */
private fun proceedToLocation(context: Context) {
    context.navigator.set(context, JobScreens.Location)
}

/**
 * Sets the home tab's history to the front page, then the job market front, then a new
 * SalaryResult screen as the last entry.
 */
private fun proceedToResult(context: Context) {
    context.navigator.setHistory(
        context = context,
        tab = TabKey.HOME,
        screens = listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.JobMarketFront,
            JobScreens.SalaryResult(),
        ),
    )
}

/**
 * Used as the toolbar's back action; it delegates to the navigator with the same context.
 */
private fun goBack(context: Context) {
    context.navigator.goBack(context)
}

@Preview
@Composable
fun NextRolePreview() {
    FinnTheme {
    }
}
