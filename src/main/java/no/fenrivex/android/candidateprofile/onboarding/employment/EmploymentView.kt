/*
 * Builds the employment onboarding screen by wiring an EmploymentViewModel and a Koin-resolved
 * AutoCompleteViewModel into the stateless Employment layout: a toolbar, a scrollable job title
 * and employer section, and a next button. Text edits flow up through callbacks as EmploymentEvent
 * values and also refresh or clear the autocomplete suggestions, which both fields read from the
 * same AutocompleteData. On first composition the view loads existing profile data and then
 * collects navigation events, so a true event moves to the location screen.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import android.content.Context
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import theme.FinnTheme

@OptIn(KoinInternalApi::class)
@Composable
fun EmploymentView(viewModel: EmploymentViewModel) {
    val employmentState = viewModel.employmentState.value
    val context = LocalContext.current
    // Fails with IllegalStateException when composed without an owner, because resolveViewModel
    // below needs the owner's ViewModelStore.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val defaultExtras = defaultExtras(viewModelStoreOwner)
    // Navigation arguments take precedence over the owner's default extras
    val extras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
        ?: defaultExtras
    // Resolving against the owner's ViewModelStore gives one autocomplete view model per owner,
    // shared by both fields, while Koin dependencies come from the root scope.
    val autoCompleteViewModel = resolveViewModel(
        AutoCompleteViewModel::class,
        viewModelStoreOwner.viewModelStore,
        extras = extras,
        scope = GlobalContext.get().scopeRegistry.rootScope
    )
    // One suggestion state serves both the title and the employer field, so stale suggestions from
    // one field would show under the other unless cleared.
    val autocompleteState = autoCompleteViewModel.autocompleteState.value

    // Keyed on both current values, so the effect restarts and clears suggestions whenever the
    // title or company changes, and also once on first composition.
    LaunchedEffect(employmentState.title.title, employmentState.company.company) {
        autoCompleteViewModel.clearAutocompleteState()
    }

    // Keyed on Unit, so it runs once while the view stays composed; collect suspends for the rest
    // of the effect's life, so the profile load has to be started before it.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData()
        viewModel.navigationEvent.collect(EmploymentViewCollector(context))
    }
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // The unnamed arguments are accepted because they sit in the same positions as the
        // Employment parameters they fill.
        Employment(
            employmentState = employmentState,
            autocompleteState,
            autoCompleteViewModel::getAutocompleteData,
            onTitleChanged = {
                viewModel.onEvent(EmploymentEvent.TitleChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onCompanyChanged = {
                viewModel.onEvent(EmploymentEvent.CompanyChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onClickNext = {
                viewModel.onEvent(EmploymentEvent.Submit)
            },
            onClickBack = { goBack(context) }
        )
        // Box draws later children on top, so the loading layout covers the form while the view
        // model reports loading.
        if (viewModel.isLoading()) {
            ComposeLoadingLayout()
        }

        // Placed last so snackbars appear above both the form and the loading overlay, anchored to
        // the bottom edge.
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

@Composable
fun Employment(employmentState: EmploymentState,
               autoCompleteState: AutocompleteData,
               getAutocompleteData: (ViewType, String) -> Unit,
               onTitleChanged: (String) -> Unit,
               onCompanyChanged: (String) -> Unit,
               onClickNext: () -> Unit,
               onClickBack: () -> Unit) {
    val scrollState = rememberScrollState()
    // Controls the banner image; it is hidden while the employer field has focus, and remember
    // keeps the flag across recompositions only.
    var showTopView by remember { mutableStateOf(true) }
    Column(
        modifier = Modifier.fillMaxSize().background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JobProfileToolbar(
            onClickBack,
            stringResource(R.string.employment_toolbar_title)
        )
        // weight(1f) gives the scrolling area all height left after the toolbar and button, so
        // NextButton stays pinned below the scrolled content.
        Column(
            modifier = Modifier.fillMaxSize().weight(1f).verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showTopView) {
                Image(
                    painter = painterResource(id = R.drawable.employment_banner),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale =  ContentScale.FillWidth
                )
            }
            EmploymentTitleSection(employmentState, autoCompleteState, getAutocompleteData, onTitleChanged)
            // Focus true sets showTopView to false, so the banner disappears while the employer
            // field is being edited and returns when focus leaves.
            EmployerSection(employmentState, autoCompleteState, getAutocompleteData, onCompanyChanged,
                onFocusChanged = { showTopView = !it }
            )
        }
        NextButton(onClickNext = onClickNext)
    }
}

@Composable
fun EmploymentTitleSection(
    employmentState: EmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit
) {
    Text(
        text = stringResource(R.string.employment_title_text),
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium,
            end = FinnTheme.dimensions.paddingMedium
        ),
        style = FinnTheme.typography.title2Strong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start
    )
    Text(
        text = stringResource(R.string.employment_title_subtext),
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium
        ),
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start
    )
    // Typing runs onQuery, picking a suggestion runs onSelection, and clearing runs
    // onClearResults, each pushing a new title value up through onTitleChanged.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        itemList = autoCompleteState.items.map { AutocompleteItem(it) },
        placeholder = stringResource(R.string.employment_title_hint),
        initialText = employmentState.title.title,
        onQuery = {
            getAutocompleteData(ViewType.JOB_TITLE, it)
            onTitleChanged.invoke(it)
        },
        onClearResults = { onTitleChanged.invoke("") },
        onSelection = { onTitleChanged.invoke(it.name) }
    )
}

@Composable
fun EmployerSection(
    employmentState: EmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onCompanyChanged: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = { },
) {
    Text(
        text = stringResource(R.string.employer_title_subtext),
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium,
            end = FinnTheme.dimensions.paddingMedium
        ),
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start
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
        onFocusChange = onFocusChanged,
        itemList = autoCompleteState.items.map { AutocompleteItem(it) },
        placeholder = stringResource(R.string.employer_name_hint),
        initialText = employmentState.company.company,
        onQuery = {
            getAutocompleteData(ViewType.COMPANY, it)
            onCompanyChanged.invoke(it)
        },
        onClearResults = { onCompanyChanged.invoke("") },
        onSelection = { onCompanyChanged.invoke(it.name) }
    )
}

/**
 * Internal so EmploymentViewCollector in this package can trigger the move to the location screen.
 */
internal fun proceedToLocation(context: Context) {
    getNavigator(context = context).set(context, JobScreens.Location)
}

private fun goBack(context: Context) {
    getNavigator(context = context).goBack(context)
}

@Preview
@Composable
fun EmploymentPreview() {
    // The theme is given no content, so the preview renders an empty themed surface.
    FinnTheme {
    }
}
