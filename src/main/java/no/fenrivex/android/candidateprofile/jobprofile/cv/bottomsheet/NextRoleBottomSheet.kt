/*
 * Renders the editor for a candidate's next role: a header row, an autocomplete field for the role
 * title, an employment-type dropdown and a save button. The role title and employment type are
 * held in local remembered state, and save passes both to onClickSave. The autocomplete field
 * sends each query to an AutoCompleteViewModel obtained through Koin. The view model's current
 * items are read back on each composition and mapped into the field's item list. JobTypeDropdown
 * is self-contained and reports a choice only through its callback, which updates the remembered
 * employment type.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.toSize
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme
import no.fenrivex.dna.R as DnaR

/**
 * Takes the stored role and type as starting values only. Close, delete and save are all handed
 * back to the caller through the three callbacks.
 */
@Composable
fun NextRoleBottomSheetContent(
    preferredRole: String,
    preferredRoleType: EmploymentType,
    onClickClose: () -> Unit,
    onClickSave: (String, EmploymentType) -> Unit,
    onClickDelete: () -> Unit
) {
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // Read during composition, so the item list mapped below holds whatever items the state has at
    // that moment.
    val autocompleteData = autoCompleteViewModel.autocompleteState.value
    // remember has no key, so a later change to preferredRole or preferredRoleType does not reset
    // these edits. The parameters only seed the first composition.
    var selectedRole by remember { mutableStateOf(preferredRole) }
    var selectedRoleType by remember { mutableStateOf(preferredRoleType) }

    Column(
        modifier = Modifier.wrapContentSize()
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // preferredRole is a non-null String, so this is an emptiness check. Delete is offered
            // only when a role was already stored.
            if (preferredRole.isNotNullOrEmpty()) {
                FinnBorderlessButton(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentSize(Alignment.Center),
                    style = ButtonStyle.Destructive(),
                    true,
                    text = stringResource(id = DnaR.string.delete),
                    onClick = onClickDelete,
                    iconConfig = IconConfig(iconResource = DnaR.drawable.ic_trashcan),
                )
            } else {
                // Takes the same weight as the delete button so the row keeps its 1:2:1 split and
                // the title stays centred.
                Spacer(modifier = Modifier.weight(1f))
            }
            // With weights 1 + 2 + 1, the title gets half the row width, and each button gets a
            // quarter.
            Text(
                text = stringResource(R.string.next_role_item_title_text),
                color = FinnTheme.warpColors.text.default,
                modifier = Modifier.weight(2f),
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong
            )
            FinnBorderlessButton(
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .weight(1f),
                style = ButtonStyle.Primary(),
                true,
                text = stringResource(id = DnaR.string.cancel),
                onClick = onClickClose,
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = FinnTheme.warpColors.background.subtle
        )

        // Only the form body scrolls; the header row and divider stay fixed above it.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            Text(
                text = stringResource(R.string.next_role_employment_title_subtext),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.body,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    )
            )
            // Within this function, selectedRole changes only through onClearResults and
            // onSelection. Clearing sets it to an empty string, which disables the save button
            // below.
            AutoCompleteTextField(
                itemList = autocompleteData.items.map { item ->
                    AutocompleteItem(
                        name = item
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                    ),
                initialText = selectedRole,
                placeholder = stringResource(id = R.string.employment_title_hint),
                onQuery = { value ->
                    autoCompleteViewModel.getAutocompleteData(
                        viewType = ViewType.JOB_TITLE,
                        query = value
                    )
                },
                onClearResults = { selectedRole = "" },
                onSelection = { suggestion ->
                    selectedRole = suggestion.name
                }
            )
            // Receives preferredRoleType rather than selectedRoleType. The dropdown remembers its
            // own text, so this argument matters only on first composition.
            JobTypeDropdown(
                preferredRoleType
            ) { roleType ->
                selectedRoleType = roleType
            }
            // The enabled flag and the check inside onClick both require a non-blank role. A role
            // of only spaces therefore never reaches onClickSave.
            FinnButton(
                enabled = selectedRole.isNotBlank(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingLarge
                    ),
                style = ButtonStyle.Primary(),
                text = stringResource(id = R.string.save_button_text),
                onClick = {
                    if (selectedRole.isNotBlank()) {
                        onClickSave(selectedRole, selectedRoleType)
                    }
                },
            )
        }

    }

}

/**
 * Shows the chosen employment type in a non-editable outlined field. A menu under the field lists
 * the labels from EmploymentType.nextRoleSubset(). Picking a label updates the shown text, maps
 * the label back through EmploymentType.from, reports the result and closes the menu.
 */
@Composable
fun JobTypeDropdown(employmentType: EmploymentType, onClickSelect: (EmploymentType) -> Unit) {
    // Drives both the menu's visibility and which arrow icon the field shows.
    var isExpanded by remember { mutableStateOf(false) }
    val items = EmploymentType.nextRoleSubset().map { it.value }
    // Holds the label, not the enum, so the field can show it directly. The parameter seeds it
    // once because remember has no key.
    var selectedText by remember { mutableStateOf(employmentType.value) }
    // Starts at Size.Zero, so until the field is laid out the menu width works out to 0 dp. The
    // onGloballyPositioned callback then records the field's pixel size.
    var textFieldeSize by remember { mutableStateOf(Size.Zero) }
    val icon = if (isExpanded) {
        Icons.Filled.ArrowDropUp
    } else {
        Icons.Filled.ArrowDropDown
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(FinnTheme.dimensions.paddingMedium)
    ) {

        // enabled = false stops typing, so the value changes only through a menu selection. The
        // modifier's clickable opens the menu, and the trailing icon toggles it.
        OutlinedTextField(
            value = selectedText,
            onValueChange = { selectedText = it },
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    textFieldeSize = coordinates.size.toSize()
                }
                .clickable { isExpanded = true },
            textStyle = FinnTheme.typography.body,
            enabled = false,
            label = {},
            trailingIcon = {
                Icon(
                    icon,
                    contentDescription = stringResource(R.string.drop_down_icon_content_desc),
                    modifier = Modifier.clickable { isExpanded = !isExpanded }
                )
            },
        )

        // The menu is as wide as the text field above it
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.width(with(LocalDensity.current) {
                // Converts the measured pixel width to dp with the current density. For example,
                // 1080 px at density 3.0 gives a 360 dp wide menu.
                textFieldeSize.width.toDp()
            })
        ) {
            // If EmploymentType.from returns null for a label, FULL_TIME is reported instead. The
            // field still shows the label that was tapped.
            items.forEach { label ->
                DropdownMenuItem(onClick = {
                    selectedText = label
                    onClickSelect(EmploymentType.from(label) ?: EmploymentType.FULL_TIME)
                    isExpanded = false
                }) {
                    Text(
                        text = label,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun NextRoleBottomSheetPreview() {
    FinnTheme {
    }
}
