/*
 * Builds the onboarding screen where the user gives an education level, a school and a degree. It
 * connects an education view model and an autocomplete view model to stateless composables.
 * EducationView reads both states and turns user edits into EducationEvent values. It clears the
 * suggestion list whenever level, school or degree changes, so one field's suggestions do not
 * linger under another. Education lays out a toolbar, a scrolling form and a next button, and
 * keeps a local flag that hides the banner and level chips while a text field reports focus.
 * Moving on to the next role happens only when the view model's navigation flow emits true.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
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
import org.koin.androidx.compose.koinViewModel
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import theme.FinnTheme
import android.content.Context

/**
 * Stateful entry point. It owns both view models and passes only plain values and lambdas down to
 * Education, which keeps Education previewable with no view model.
 */
@Composable
fun EducationView(viewModel: EducationViewModel) {
    val educationState = viewModel.educationState.value
    val currentContext = LocalContext.current
    // A single autocomplete view model feeds both the school and the degree fields, so they share
    // one suggestion list, which is why it is cleared on every edit.
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value

    // Keyed on all three fields, this effect restarts, and so clears suggestions, when any of them
    // changes. It also runs once on first composition.
    LaunchedEffect(educationState.level, educationState.school, educationState.degree) {
        autoCompleteViewModel.clearAutocompleteState()
    }

    // With a Unit key this runs once per entry into composition. Collection starts only after
    // getExistingProfileData returns, and it then lasts until the effect leaves composition.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData()
        viewModel.navigationEvent.collect { navigate ->
            if (navigate) proceedToNextRole(currentContext)
        }
    }

    // A Box lets the loading layout and the snackbar host draw over the form instead of pushing it
    // down.
    Box(contentAlignment = Alignment.TopStart) {
        Education(
            educationState = educationState,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { viewType, query ->
                autoCompleteViewModel.getAutocompleteData(
                    viewType,
                    query
                )
            },
            onLevelChanged = {
                viewModel.onEvent(EducationEvent.LevelChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onSchoolChanged = {
                viewModel.onEvent(EducationEvent.SchoolChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onDegreeChanged = {
                viewModel.onEvent(EducationEvent.DegreeChanged(it))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onClickNext = { viewModel.onEvent(EducationEvent.Submit) },
            onClickBack = { goBack(currentContext) }
        )
        // The loading overlay is drawn after Education, so it sits above the form while isLoading
        // is true.
        if (viewModel.isLoading()) ComposeLoadingLayout()
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}


/**
 * Stateless form layout. Every change is reported through the callbacks, and the only state it
 * holds is scroll position and the banner flag.
 */
@Composable
fun Education(
    educationState: EducationState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onLevelChanged: (EducationLevels) -> Unit,
    onSchoolChanged: (School: String) -> Unit,
    onDegreeChanged: (degree: String) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit
) {
    val scrollState: ScrollState = rememberScrollState()
    // True while no text field reports focus. The flag is local, so it starts as true again
    // whenever Education re-enters composition.
    var showTopView by remember { mutableStateOf(true) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .animateContentSize()
            .background(FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        JobProfileToolbar(
            onClickBack = onClickBack,
            title = stringResource(R.string.education_info_title_text),
        )
        // weight(1f) gives the scrolling body the height left between the toolbar and NextButton,
        // so the button stays pinned at the bottom however long the form grows.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (showTopView) {
                Image(
                    painter = painterResource(id = R.drawable.education_banner),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
            }
            // Passing showTopView as showLevel hides the level chips together with the banner
            // while a field is focused. This frees space for the suggestion list.
            EducationLevelSection(
                educationState = educationState,
                onLevelChanged = onLevelChanged,
                showLevel = showTopView
            )

            // The field reports its focus state. Focused (true) sets showTopView to false, and
            // losing focus shows the top view again.
            SchoolSection(
                educationState = educationState,
                autoCompleteState = autoCompleteState,
                getAutocompleteData = getAutocompleteData,
                onSchoolChanged = onSchoolChanged,
                onTopViewToggled = { showTopView = !it }
            )

            // The degree field is shown only for levels where isNotPrimarySchool holds.
            if (educationState.level.isNotPrimarySchool()) {
                DegreeSection(
                    educationState = educationState,
                    autoCompleteState = autoCompleteState,
                    getAutocompleteData = getAutocompleteData,
                    onDegreeChanged = onDegreeChanged,
                    onTopViewToggled = { showTopView = !it }
                )
            }
        }

        NextButton(onClickNext = onClickNext)
    }
}

/**
 * The section title is always drawn. The level label and chips appear only when showLevel is true.
 */
@Composable
fun EducationLevelSection(
    educationState: EducationState,
    onLevelChanged: (EducationLevels) -> Unit,
    showLevel: Boolean = true
) {
    Text(
        text = stringResource(R.string.education_title_text),
        modifier = Modifier
            .padding(FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.title2Strong
    )

    if (showLevel) {
        Text(
            text = stringResource(R.string.education_level_text),
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong
        )

        // Each chip pairs a level's name with its id, and the selected chip is matched by name. A
        // tap is mapped back through the list by name, and first picks the earliest entry, so if
        // two levels share a name the first one's object is reported.
        ChipGroup(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .fillMaxWidth(),
            chips = educationState.educationList.map { ChipItem(it.name, it.id) },
            selectedItem = educationState.level.name,
            onSelectedChanged = { item ->
                onLevelChanged(educationState.educationList.first { it.name == item.name })
            }
        )
    }
}

/**
 * School question with an autocomplete field. The typed text itself becomes the school value, so a
 * free-text entry is kept even when no suggestion is picked.
 */
@Composable
fun SchoolSection(
    educationState: EducationState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onSchoolChanged: (School: String) -> Unit,
    onTopViewToggled: (showTopView: Boolean) -> Unit = {}
) {
    // The question wording depends on isStudent. Only the label changes, not the field's
    // behaviour.
    val excludeTextSchoolCondition = if (educationState.isStudent) {
        stringResource(R.string.school_question_text_student)
    } else {
        stringResource(R.string.school_question_text)
    }

    Text(
        text = excludeTextSchoolCondition,
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong
    )

    // Each query does two things: it requests SCHOOL suggestions and stores the raw text as the
    // school. Clearing stores an empty string, and picking a suggestion stores that item's name.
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
        initialText = educationState.school,
        placeholder = stringResource(R.string.school_hint_text),
        onQuery = { value ->
            getAutocompleteData(ViewType.SCHOOL, value)
            onSchoolChanged(value)
        },
        onClearResults = {
            onSchoolChanged("")
        },
        onSelection = { value ->
            onSchoolChanged(value.name)
        },
        onFocusChange = onTopViewToggled
    )
}

/**
 * Degree counterpart of SchoolSection. It uses the same pattern with the SPECIALISATION view type
 * and the degree field.
 */
@Composable
fun DegreeSection(
    educationState: EducationState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (viewType: ViewType, query: String) -> Unit,
    onDegreeChanged: (degree: String) -> Unit,
    onTopViewToggled: (showTopView: Boolean) -> Unit = {}
) {
    val excludeTextDegreeCondition = if (educationState.isStudent) {
        stringResource(R.string.specialisation_question_text_students)
    } else {
        stringResource(R.string.specialisation_question_text)
    }
    Text(
        text = excludeTextDegreeCondition,
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium, end = FinnTheme.dimensions.paddingMedium),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong
    )

    // onQuery both fetches SPECIALISATION suggestions and saves the typed text as the degree.
    // Clearing resets the degree to an empty string, and selecting a suggestion stores its name.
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
        initialText = educationState.degree,
        placeholder = stringResource(R.string.specialization_hint_text),
        onQuery = { value ->
            getAutocompleteData(ViewType.SPECIALISATION, value)
            onDegreeChanged(value)
        },
        onClearResults = {
            onDegreeChanged("")
        },
        onSelection = { value ->
            onDegreeChanged(value.name)
        },
        onFocusChange = onTopViewToggled
    )
}

/**
 * The navigator is looked up from the Context and set to the NextRole screen, called here with
 * true.
 */
private fun proceedToNextRole(currentContext: Context) {
    currentContext.navigator.set(currentContext, JobScreens.NextRole(true))
}

/**
 * Back navigation goes through the same context navigator, not through a Compose navigation
 * controller.
 */
private fun goBack(currentContext: Context) {
    currentContext.navigator.goBack(currentContext)
}

/**
 * Preview with only the level set and an empty suggestion list. All callbacks do nothing, so the
 * form renders but does not react to input.
 */
@Preview
@Composable
fun EducationPreview() {
    FinnTheme {
        Education(
            educationState = EducationState(
                level = EducationLevels(
                    name = "Level 2",
                    id = 3
                )
            ),
            autoCompleteState = AutocompleteData(),
            getAutocompleteData = { _, _ -> },
            onLevelChanged = { },
            onSchoolChanged = { },
            onDegreeChanged = { },
            onClickNext = { },
            onClickBack = {}
        )
    }
}
