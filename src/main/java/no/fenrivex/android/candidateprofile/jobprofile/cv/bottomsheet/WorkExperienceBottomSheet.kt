/*
 * Renders a bottom-sheet form for creating or editing one work-experience entry and hands a
 * rebuilt LastEmployment back through the save callback. The main composable copies the incoming
 * entry into local Compose state, then passes values and setters down to the header, three
 * autocomplete fields, the date row, the type dropdown, the description field and the skills
 * section. Suggestions and chip selections live in an AutoCompleteViewModel resolved through Koin;
 * the skills section reads and writes that view model directly. Typing in the title, employer or
 * location fields requests data through the caller's getAutocompleteData callback.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.common.JobProfileDropdown
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.icon.IconConfig
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * The remember calls below have no keys, so each field is seeded from workExperienceState only
 * once. Passing a different entry while this composable stays in composition does not reset the
 * fields.
 */
@Composable
fun WorkExperienceBottomSheetContent(
    workExperienceState: LastEmployment,
    getAutocompleteData: (ViewType, String) -> Unit,
    onClickClose: () -> Unit,
    onClickSave: (LastEmployment) -> Unit,
    onDeleteClick: (Long) -> Unit = {}
) {
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()

    // One suggestion list feeds the title, employer and location fields alike, so whichever query
    // ran last populates all three. The effect keyed on those values clears it when any of them
    // changes.
    val autocompleteState = autoCompleteViewModel.autocompleteState.value.items.map { AutocompleteItem(it) }
    // Null skills give an empty selection. The set form is pushed into the view model whenever the
    // title changes.
    val selectedChips = workExperienceState.skills?.map { ChipItem(name = it.name, id = it.id) } ?: emptyList()
    val selectedChipsSet = selectedChips.toSet()

    // Null text fields become empty strings so the blank checks in isSaveButtonDisabled treat a
    // missing value and an empty value the same way.
    var title by remember { mutableStateOf(workExperienceState.title ?: "") }
    var employer by remember { mutableStateOf(workExperienceState.company ?: "") }
    var location by remember { mutableStateOf(workExperienceState.location ?: "") }
    var jobDescription by remember { mutableStateOf(workExperienceState.description ?: "") }
    // jobType can stay null. The dropdown then displays FULL_TIME, but the saved type remains null
    // until the user picks an item.
    var jobType by remember { mutableStateOf(workExperienceState.type) }
    var fromDate by remember { mutableStateOf(workExperienceState.from ?: "") }
    var toDate by remember { mutableStateOf(workExperienceState.to ?: "") }
    var isCurrentlyWorkingHere by remember { mutableStateOf(workExperienceState.isCurrent ?: false) }

    // Runs on first composition and again whenever any of the three values changes, dropping
    // suggestions that belonged to the previous text.
    LaunchedEffect(title, employer, location) {
        autoCompleteViewModel.clearAutocompleteState()
    }

    // Each title change requests skill suggestions for the new title. It also overwrites the view
    // model's selected chips with the entry's original skills, so chips picked before the title
    // changed are replaced.
    LaunchedEffect(title) {
        autoCompleteViewModel.getSkillsSuggestions(title)
        autoCompleteViewModel.selectedChips.value = selectedChipsSet
    }

    // Title, employer, location and fromDate must all be non-blank, and toDate may be blank only
    // while currently working here. Example: all four filled, toDate "" and isCurrentlyWorkingHere
    // false gives disabled; switching the current flag to true enables Save.
    val isSaveButtonDisabled = title.isBlank() || employer.isBlank() || location.isBlank() || fromDate.isBlank() || (toDate.isBlank() && !isCurrentlyWorkingHere)

    // Resolved from Koin at composition; it is used only when Save is clicked, to convert both
    // picked dates with toIsoDate.
    val formatter = get<NmpDateFormatter>()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = FinnTheme.dimensions.paddingMedium)
    ) {
        // Delete appears only for an entry that already has an id. The header calls onDeleteClick
        // only when showDelete is true, so the 0 fallback is not reached through this header.
        WorkExperienceHeader(
            showDelete = workExperienceState.id != null,
            titleRes = R.string.job_details_title_text,
            onCloseClick = {
                onClickClose()
            },
            onDeleteClick = { onDeleteClick(workExperienceState.id ?: 0) })

        Divider(
            modifier = Modifier.fillMaxWidth(), color = FinnTheme.warpColors.background.subtle
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {

            // The title and employer query callbacks store the typed text before requesting data,
            // so free text is kept without a selection. The location callback only requests data,
            // so location changes only on selection or clear, and unselected typed text leaves it
            // blank.
            WorkExperienceFormFields(
                title = title,
                onTitleChange = { title = it },
                employer = employer,
                onEmployerChange = { employer = it },
                location = location,
                onLocationChange = { location = it },
                autoCompleteItems = autocompleteState,
                getAutocompleteDataForTitle = { query ->
                    title = query
                    getAutocompleteData(ViewType.JOB_TITLE, query)
                },
                getAutocompleteDataForEmployer = { query ->
                    employer = query
                    getAutocompleteData(ViewType.COMPANY, query)
                },
                getAutocompleteDataForLocation = { query ->
                    getAutocompleteData(ViewType.EMPLOYMENT_LOCATION, query)
                })

            // isCurrent is taken from the original entry, not from isCurrentlyWorkingHere, so the
            // row always receives the entry's initial flag. Toggling it only updates the local
            // state through onCurrentChange.
            WorkExperienceDateRow(
                fromDate = fromDate,
                toDate = toDate,
                isCurrent = workExperienceState.isCurrent ?: false,
                onCurrentChange = { isCurrent ->
                    isCurrentlyWorkingHere = isCurrent
                },
                onFromDateSelected = { newFromDate ->
                    fromDate = newFromDate
                },
                onToDateSelected = { newToDate ->
                    toDate = newToDate
                })


            WorkExperienceTypeDropdown(
                type = jobType, onJobTypeSelected = { jobType = it })
            WorkExperienceDescriptionField(
                jobDescription = jobDescription, onJobDescriptionChange = { jobDescription = it })
            // The skills section receives the same view model instance, so chips it adds become
            // the selectedChips read at save time.
            WorkExperienceSkillsSection(autoCompleteViewModel = autoCompleteViewModel)
            // Save builds a fresh LastEmployment from local state. It keeps the incoming id, so an
            // existing entry stays identifiable and a new one keeps a null id. Both dates go
            // through toIsoDate, including toDate while the current flag is set, and skills are
            // copied from the view model's selected chips.
            FinnButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                text = stringResource(id = R.string.save_button_text),
                onClick = {
                    onClickSave(
                        LastEmployment(
                            title = title,
                            company = employer,
                            type = jobType,
                            description = jobDescription,
                            location = location,
                            id = workExperienceState.id,
                            from = formatter.toIsoDate(fromDate),
                            to = formatter.toIsoDate(toDate),
                            isCurrent = isCurrentlyWorkingHere,
                            skills = autoCompleteViewModel.selectedChips.value.map {
                                ChipItem(
                                    name = it.name, id = it.id
                                )
                            })
                    )
                },
                style = ButtonStyle.Primary(),
                enabled = !isSaveButtonDisabled
            )
        }
    }
}

/**
 * Adds horizontal padding around CustomMonthYearPickerRow and forwards every argument to it
 * unchanged.
 */
@Composable
fun WorkExperienceDateRow(
    fromDate: String,
    toDate: String,
    isCurrent: Boolean,
    onCurrentChange: (Boolean) -> Unit = {},
    onFromDateSelected: (String) -> Unit,
    onToDateSelected: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
    ) {
        CustomMonthYearPickerRow(
            fromDate = fromDate,
            toDate = toDate,
            isCurrent = isCurrent,
            onCurrentChange = onCurrentChange,
            onFromDateSelected = onFromDateSelected,
            onToDateSelected = onToDateSelected
        )
    }
}

/**
 * The row uses weights 1:2:1. Without delete, the weighted Spacer balances the weighted cancel
 * button, so the title sits centered. With delete, the unweighted button takes only its wrapped
 * width, and the title and cancel share the remaining space 2:1.
 */
@Composable
fun WorkExperienceHeader(
    showDelete: Boolean = false,
    @StringRes titleRes: Int,
    onCloseClick: () -> Unit,
    onDeleteClick: () -> Unit = {}
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        if (showDelete) {
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = FinnTheme.dimensions.paddingSmall),
                style = ButtonStyle.Destructive(),
                enabled = true,
                text = stringResource(id = no.fenrivex.dna.R.string.delete),
                iconConfig = IconConfig(iconResource = no.fenrivex.dna.R.drawable.ic_trashcan)
            ) { onDeleteClick() }
        } else {
            Spacer(modifier = Modifier.weight(1f))
        }
        Text(
            modifier = Modifier.weight(2f), text = stringResource(id = titleRes),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center
        )

        FinnBorderlessButton(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .weight(1f),
            style = ButtonStyle.Primary(),
            enabled = true,
            text = stringResource(id = no.fenrivex.dna.R.string.cancel),
        ) { onCloseClick() }
    }

}

/**
 * Each of the three fields follows the same pattern: clearing results sets its value to "",
 * picking a suggestion sets it to the item's name, and typing is forwarded to the matching query
 * callback. All three show the same autoCompleteItems list.
 */
@Composable
fun WorkExperienceFormFields(
    title: String,
    onTitleChange: (String) -> Unit,
    employer: String,
    onEmployerChange: (String) -> Unit,
    location: String,
    onLocationChange: (String) -> Unit,
    autoCompleteItems: List<AutocompleteItem>,
    getAutocompleteDataForTitle: (String) -> Unit,
    getAutocompleteDataForEmployer: (String) -> Unit,
    getAutocompleteDataForLocation: (String) -> Unit
) {

    LabeledAutoCompleteField(
        labelRes = R.string.edit_job_title_text,
        initialText = title,
        onClearResults = { onTitleChange("") },
        onQuery = { query -> getAutocompleteDataForTitle(query) },
        hintRes = R.string.employment_title_hint,
        onSelection = { selectedItem -> onTitleChange(selectedItem.name) },
        itemList = autoCompleteItems
    )
    LabeledAutoCompleteField(
        labelRes = R.string.edit_employer_name_text,
        initialText = employer,
        onClearResults = { onEmployerChange("") },
        onQuery = { query -> getAutocompleteDataForEmployer(query) },
        hintRes = R.string.employer_name_hint,
        onSelection = { selectedItem -> onEmployerChange(selectedItem.name) },
        itemList = autoCompleteItems
    )

    LabeledAutoCompleteField(
        labelRes = R.string.job_location_title,
        initialText = location,
        onClearResults = { onLocationChange("") },
        onQuery = { query -> getAutocompleteDataForLocation(query) },
        hintRes = R.string.location_title_hint,
        onSelection = { selectedItem -> onLocationChange(selectedItem.name) },
        itemList = autoCompleteItems
    )
}

/**
 * The dropdown works on string values. The chosen string is mapped back to an enum through
 * EmploymentType.from before reaching the caller.
 */
@Composable
fun WorkExperienceTypeDropdown(type: EmploymentType?, onJobTypeSelected: (EmploymentType) -> Unit) {
    val modifier = Modifier.padding(
        horizontal = FinnTheme.dimensions.paddingMedium,
        vertical = FinnTheme.dimensions.paddingSmall
    )
    // The items list follows the declaration order of EmploymentType.entries, and a null type is
    // displayed as FULL_TIME.
    JobProfileDropdown(
        modifier = modifier,
        selectedItem = type?.value ?: EmploymentType.FULL_TIME.value,
        placeholder = stringResource(id = R.string.job_type_dropdown),
        items = EmploymentType.entries.map { it.value }
    ) { selectedItemValue: String ->
        onJobTypeSelected(EmploymentType.from(selectedItemValue))
    }
}

/**
 * A controlled multi-line field: the caller owns the text, and each edit goes through
 * onJobDescriptionChange.
 */
@Composable
fun WorkExperienceDescriptionField(jobDescription: String, onJobDescriptionChange: (String) -> Unit) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium,
            end = FinnTheme.dimensions.paddingMedium
        )
    OutlinedTextField(
        value = jobDescription,
        onValueChange = onJobDescriptionChange,
        modifier = modifier,
        textStyle = FinnTheme.typography.body,
        label = { Text(text = stringResource(id = R.string.job_description_title)) },
        placeholder = { Text(text = stringResource(id = R.string.job_description_hint)) },
        singleLine = false
    )
}

/**
 * The field, suggestions and chips are all driven by the given view model. Typing queries
 * preferred skills. Picking a suggestion or a chip calls handleChipSelection and then clears the
 * autocomplete state.
 */
@Composable
fun WorkExperienceSkillsSection(
    autoCompleteViewModel: AutoCompleteViewModel
) {
    Text(
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium
        ),
        text = stringResource(id = R.string.job_info_skills_title),
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start
    )

    // Reading .value during composition makes this section recompose when the preferred-skills
    // state is observable Compose state.
    val preferredSkillsState = autoCompleteViewModel.preferredSkillsState.value
    val hintAutocompleteSkills = stringResource(id = R.string.skills_autocomplete_hint)
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        itemList = preferredSkillsState.items.map { AutocompleteItem(name = it.name ?: "", id = it.id) },
        initialText = "",
        placeholder = hintAutocompleteSkills,
        onQuery = { query: String ->
            autoCompleteViewModel.getPreferredSkills(query)
        },
        onSelection = { selectedSuggestion: AutocompleteItem ->
            autoCompleteViewModel.handleChipSelection(
                ChipItem(
                    name = selectedSuggestion.name, id = selectedSuggestion.id
                )
            )
            autoCompleteViewModel.clearAutocompleteState()
        },
        clearQueryOnSelect = true
    )
    // The sets are converted to lists for display. The selected chips shown here are the same
    // values that Save copies into the new entry.
    SuggestionChipView(
        selectedChips = autoCompleteViewModel.selectedChips.value.toList(),
        suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
        onChipSelected = { selectedChip: ChipItem ->
            autoCompleteViewModel.handleChipSelection(
                selectedChip
            )
            autoCompleteViewModel.clearAutocompleteState()
        }
    )
}

/**
 * A bold label from a string resource, followed by a full-width autocomplete field. All callbacks
 * and the item list are passed through untouched.
 */
@Composable
fun LabeledAutoCompleteField(
    @StringRes labelRes: Int,
    initialText: String,
    onClearResults: () -> Unit,
    onQuery: (String) -> Unit,
    @StringRes hintRes: Int,
    onSelection: (AutocompleteItem) -> Unit,
    itemList: List<AutocompleteItem>
) {
    Text(
        text = stringResource(id = labelRes),
        modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium,
            bottom = FinnTheme.dimensions.paddingSmall
        ),
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.bodyStrong
    )
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        initialText = initialText,
        onClearResults = onClearResults,
        onQuery = onQuery,
        placeholder = stringResource(id = hintRes),
        onSelection = onSelection,
        itemList = itemList
    )
}

/**
 * The preview only applies FinnTheme around empty content, so none of the form composables appear
 * in it.
 */
@Preview
@Composable
fun WorkExperienceBottomSheetPreview() {
    FinnTheme {
    }
}
