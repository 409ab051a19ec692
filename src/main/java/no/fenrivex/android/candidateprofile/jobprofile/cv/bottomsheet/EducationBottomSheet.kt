/*
 * Builds the bottom-sheet form for adding or editing one CV education entry: level chips, school
 * and specialisation autocomplete fields, a from/to month picker and a save button.
 * EducationBottomSheetContent holds the edited values as remembered Compose state seeded from the
 * given Education and passes them down to the smaller composables below, which report changes back
 * only through callbacks. Suggestions come from one AutoCompleteViewModel that feeds both text
 * fields, while queries go out through getAutocompleteData. Save builds a new Education from the
 * current state, keeping the original id and passing both dates through
 * NmpDateFormatter.toIsoDate.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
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
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.icon.IconConfig
import org.koin.androidx.compose.get
import org.koin.androidx.compose.getViewModel
import theme.FinnTheme
import theme.FinnTheme.dimensions
import theme.FinnTheme.typography
import theme.FinnTheme.warpColors

@Composable
internal fun EducationBottomSheetContent(
    educationState: Education,
    educationLevels: List<EducationLevels>,
    getAutocompleteData: (type: ViewType, query: String) -> Unit,
    onClickClose: () -> Unit,
    onClickSave: (education: Education) -> Unit,
    onClickDelete: (education: Education) -> Unit,
) {

    // Resolved through Koin's getViewModel. Both autocomplete fields read their suggestions from
    // this one view model, so school and specialisation share the same result list.
    val autocompleteViewModel: AutoCompleteViewModel = getViewModel()
    // Rebuilt on every recomposition by wrapping each suggestion string as an AutocompleteItem
    // name. The same list goes to both fields below.
    val itemList =
        autocompleteViewModel.autocompleteState.value.items.map { AutocompleteItem(name = it) }
    // remember has no keys, so these values are seeded once from educationState. If a different
    // Education arrives while this composable stays in composition, the form keeps the old values.
    // Null texts become "" so the blank checks for save work, and a null isCurrent becomes false.
    var currentLevel by remember { mutableStateOf(educationState.level) }
    var currentSchool by remember { mutableStateOf(educationState.school.orEmpty()) }
    var currentSpecialisation by remember { mutableStateOf(educationState.degree.orEmpty()) }
    var fromDate by remember { mutableStateOf(educationState.from.orEmpty()) }
    var toDate by remember { mutableStateOf(educationState.to.orEmpty()) }
    var isCurrent by remember { mutableStateOf(educationState.isCurrent ?: false) }
    var shouldShowLevels by remember { mutableStateOf(true) }

    // Keyed on both texts, so the effect runs on first composition and again after any typing,
    // selection or clear in either field. Each run empties the shared suggestion state.
    LaunchedEffect(currentSchool, currentSpecialisation) {
        autocompleteViewModel.clearAutocompleteState()
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The delete button appears only when the entry has an id, meaning it was saved before. A
        // new entry with a null id gets a spacer instead.
        EducationBottomSheetHeader(
            headerTitle = stringResource(id = R.string.education_info_title_text),
            onClose = onClickClose,
            onDelete = { onClickDelete(educationState) },
            showDeleteButton = educationState.id != null
        )

        Divider(
            modifier = Modifier
                .fillMaxWidth(),
            color = warpColors.background.subtle
        )

        // Only this inner column scrolls, so the header and divider stay fixed at the top of the
        // sheet.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensions.paddingMedium)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // While hidden, the chip section leaves composition entirely. The chosen level
            // survives because currentLevel lives in this function, not in the section.
            if (shouldShowLevels) {
                EducationLevelSection(
                    educationLevels = educationLevels,
                    selectedLevel = currentLevel,
                    onLevelSelected = { currentLevel = it }
                )
            }

            // The level section is hidden while one of the autocomplete fields reports focus
            LabeledAutoCompleteField(
                labelText = stringResource(id = R.string.school_text),
                initialText = currentSchool,
                placeholderText = stringResource(id = R.string.school_hint_text),
                itemList = itemList,
                onQuery = {
                    currentSchool = it
                    getAutocompleteData(ViewType.SCHOOL, it)
                },
                onClearResults = { currentSchool = "" },
                onSelection = {
                    currentSchool = it.name
                },
                onFocusChanged = {
                    shouldShowLevels = !it
                }
            )

            // Both fields write the same shouldShowLevels flag, so it follows whichever focus
            // event arrived last. Clearing this field empties currentSpecialisation, which also
            // turns save off.
            LabeledAutoCompleteField(
                labelText = stringResource(id = R.string.specialisation_text),
                initialText = currentSpecialisation,
                placeholderText = stringResource(id = R.string.specialization_hint_text),
                itemList = itemList,
                onQuery = {
                    currentSpecialisation = it
                    getAutocompleteData(ViewType.SPECIALISATION, it)
                },
                onClearResults = { currentSpecialisation = "" },
                onSelection = {
                    currentSpecialisation = it.name
                },
                onFocusChanged = {
                    shouldShowLevels = !it
                }
            )

            EducationDateRow(
                fromDate = fromDate,
                toDate = toDate,
                isCurrent = isCurrent,
                onToDateSelected = { toDate = it },
                onFromDateSelected = { fromDate = it },
                onIsCurrentChanged = { isCurrent = it }
            )

            val formatter = get<NmpDateFormatter>()
            // An end date is only required when the entry is not marked as current. For example,
            // toDate "" with isCurrent true gives false here and does not block save. toDate ""
            // with isCurrent false gives true and blocks it.
            val isCurrentDateEmpty = toDate.isBlank() && !isCurrent
            // Save needs a selected level, non-blank school, specialisation and from date, and
            // either an end date or the current flag.
            val isSaveEnabled =
                currentLevel != null && currentSchool.isNotBlank() && currentSpecialisation.isNotBlank() && fromDate.isNotBlank() && !isCurrentDateEmpty
            // The id is copied from educationState, so an edited entry keeps its identity and a
            // new one stays null. toDate goes through toIsoDate even when it is blank because
            // isCurrent is true.
            FinnButton(
                text = stringResource(id = R.string.save_button_text),
                style = ButtonStyle.Primary(),
                enabled = isSaveEnabled,
                onClick = {
                    onClickSave(
                        Education(
                            id = educationState.id,
                            level = currentLevel,
                            school = currentSchool,
                            degree = currentSpecialisation,
                            from = formatter.toIsoDate(fromDate),
                            to = formatter.toIsoDate(toDate),
                            isCurrent = isCurrent
                        )
                    )
                },
                modifier = Modifier
                    .padding(bottom = dimensions.paddingLarge)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Lays out a row with three weighted slots: a delete button or spacer, the title with weight 2,
 * and cancel with weight 1. onDelete is nullable and is called with a safe call, so passing null
 * makes the delete button do nothing.
 */
@Composable
internal fun EducationBottomSheetHeader(
    showDeleteButton: Boolean = false,
    headerTitle: String,
    onDelete: (() -> Unit)? = { },
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (showDeleteButton) {
            // This button has no weight, so when it is shown the title and cancel button split the
            // remaining width 2:1 after it takes its own wrapped size.
            FinnBorderlessButton(
                Modifier
                    .wrapContentSize()
                    .padding(start = dimensions.paddingSmall),
                ButtonStyle.Destructive(),
                true,
                text = stringResource(id = no.fenrivex.dna.R.string.delete),
                iconConfig = IconConfig(no.fenrivex.dna.R.drawable.ic_trashcan),
                onClick = { onDelete?.invoke() }
            )
        } else {
            // With weight 1 this matches the cancel slot, so the row splits 1:2:1. The title then
            // takes the middle half and its centred text sits at the middle of the sheet.
            Spacer(modifier = Modifier.weight(1f))
        }

        Text(
            modifier = Modifier
                .weight(2f),
            textAlign = TextAlign.Center,
            style = typography.title3Strong,
            text = headerTitle,
            color = warpColors.text.default
        )

        // wrapContentSize(CenterEnd) pushes the button to the right edge of its weighted slot
        // instead of stretching it across the slot.
        FinnBorderlessButton(
            Modifier
                .padding(end = dimensions.paddingMedium)
                .wrapContentSize(Alignment.CenterEnd)
                .weight(1f),
            ButtonStyle.Primary(),
            true,
            text = stringResource(id = no.fenrivex.dna.R.string.cancel),
            onClick = onClose
        )
    }
}

/**
 * Stateless wrapper around CustomMonthYearPickerRow. Values flow down and changes go back up
 * through the three callbacks, and it adds only the education-specific label for the current
 * checkbox.
 */
@Composable
internal fun EducationDateRow(
    fromDate: String,
    toDate: String,
    isCurrent: Boolean,
    onIsCurrentChanged: (Boolean) -> Unit,
    onFromDateSelected: (String) -> Unit,
    onToDateSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CustomMonthYearPickerRow(
            fromDate = fromDate,
            toDate = toDate,
            isCurrent = isCurrent,
            onCurrentChange = onIsCurrentChanged,
            onFromDateSelected = onFromDateSelected,
            onToDateSelected = onToDateSelected,
            isCurrentText = stringResource(
                id = R.string.current_education_text
            )
        )
    }
}


/**
 * Shows a heading and a chip group with one chip per level, built from its name and id.
 */
@Composable
internal fun EducationLevelSection(
    educationLevels: List<EducationLevels>,
    selectedLevel: EducationLevels?,
    onLevelSelected: (EducationLevels) -> Unit
) {
    Text(
        stringResource(id = R.string.education_level_text),
        modifier = Modifier.padding(
            top = dimensions.paddingMedium,
            bottom = dimensions.paddingMedium
        ),
        color = warpColors.text.default,
        style = typography.bodyStrong
    )
    // Selection is matched by name. With no level selected, "" is passed as the selected item. A
    // tapped chip is mapped back to the first level with that name, so duplicate names resolve to
    // the first one, and a name with no match is ignored.
    ChipGroup(
        modifier = Modifier.fillMaxWidth(),
        chips = educationLevels.map { ChipItem(it.name, it.id) },
        selectedItem = selectedLevel?.name ?: "",
        onSelectedChanged = { chipItem ->
            educationLevels.find { it.name == chipItem.name }
                ?.let { level ->
                    onLevelSelected.invoke(level)
                }
        }
    )
}

/**
 * Label text stacked above an AutoCompleteTextField. The field takes a non-null focus callback, so
 * a null onFocusChanged is replaced by an empty lambda.
 */
@Composable
internal fun LabeledAutoCompleteField(
    labelText: String,
    initialText: String,
    placeholderText: String,
    itemList: List<AutocompleteItem>,
    onQuery: (String) -> Unit,
    onClearResults: () -> Unit,
    onSelection: (AutocompleteItem) -> Unit,
    onFocusChanged: ((Boolean) -> Unit)? = { }
) {
    Text(
        labelText,
        modifier = Modifier.padding(
            top = dimensions.paddingMediumLarge,
            bottom = dimensions.paddingSmall
        ),
        color = warpColors.text.default,
        style = typography.bodyStrong
    )
    AutoCompleteTextField(
        modifier = Modifier.fillMaxWidth(),
        itemList = itemList,
        initialText = initialText,
        placeholder = placeholderText,
        onQuery = onQuery,
        onClearResults = onClearResults,
        onSelection = onSelection,
        onFocusChange = onFocusChanged ?: {}
    )
}

/**
 * Preview with no id, so there is no delete button, and an empty level list, so no chips are
 * shown. School is unset and starts as "", so the save button renders disabled. Both dates are
 * filled from the NmpDateFormatter constant.
 */
@Preview
@Composable
internal fun EducationBottomSheetContentPreview() {
    FinnTheme {
        EducationBottomSheetContent(
            educationState = Education(
                level = EducationLevels(1L, "test"),
                degree = "degree",
                from = NmpDateFormatter.DATEFORMAT_ISO_WITH_MILLIS,
                to = NmpDateFormatter.DATEFORMAT_ISO_WITH_MILLIS,
            ),
            getAutocompleteData = { viewType: ViewType, query: String ->
            },
            onClickClose = { },
            onClickSave = { },
            onClickDelete = {},
            educationLevels = listOf()
        )
    }
}
