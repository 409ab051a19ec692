/*
 * Renders a Compose form that edits one content card and previews how that card will look. Every
 * field reads its value from uiState.contentCard and reports edits only as ContentCardEvent values
 * through onEvent, so a field changes on screen only after the caller passes back a new uiState.
 * The export buttons send no event: they call onSideEffect directly with the current card. The
 * sideEffectFlow goes to SideEffectHandler along with that same callback. The preview is driven by
 * state: the floating button sends TogglePreview(true), and while showPreview is true either a
 * bottom sheet or a modal shows the card, and both send TogglePreview(false) when dismissed.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FabPosition
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.SharedFlow
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect
import no.fenrivex.mypage.contentcardpreview.ContentCardUiState
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

@Composable
fun ContentCardEditor(
    uiState: ContentCardUiState,
    sideEffectFlow: SharedFlow<ContentCardSideEffect>,
    onEvent: (ContentCardEvent) -> Unit,
    onSideEffect: (ContentCardSideEffect) -> Unit,
) {
    // The card is read once per recomposition, and every field below shows this snapshot. The
    // export buttons also pass this same snapshot, so they send the card as it was at the last
    // recomposition.
    val card = uiState.contentCard
    // The context is used only by the back arrow. The safe cast means that if the context is not
    // an Activity, tapping back does nothing instead of throwing.
    val context = LocalContext.current

    // SideEffectHandler gets the same onSideEffect callback that the export buttons call directly.
    SideEffectHandler(sideEffectFlow, onSideEffect)

    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "Content Card Editor",
                navigationIcon = {
                    IconButton(onClick = { (context as? Activity)?.finish() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        floatingActionButton = {
            PreviewButton(
                onClick = { onEvent(ContentCardEvent.TogglePreview(true)) },
            )
        },
        floatingActionButtonPosition = FabPosition.EndOverlay,
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        if (uiState.showPreview) {
            // The preview is composed before the form inside the Scaffold content, and the card's
            // presentation value picks which kind of preview appears.
            when (card.presentation) {
                // Dismissing the sheet sends TogglePreview(false). Once the new state clears
                // showPreview, the sheet leaves composition.
                Presentation.DEFAULT -> BottomSheetPreview(
                    card = card,
                    onDismiss = { onEvent(ContentCardEvent.TogglePreview(false)) },
                )
                // The modal's click callbacks are no-ops in the preview. onDismiss only closes the
                // preview.
                Presentation.MODAL -> ContentCardModal(
                    contentCard = card,
                    onCardClicked = {},
                    onPrimaryClicked = {},
                    onBorderlessClicked = {},
                    onDismiss = { onEvent(ContentCardEvent.TogglePreview(false)) },
                )
            }
        }
        // The Scaffold's padding values keep the form below the top app bar.
        Box(modifier = Modifier.padding(paddingValues)) {
            // The larger bottom padding (space12) leaves room under the last button, where the
            // Preview button sits on top of the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space12,
                        top = 0.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.Start,
            ) {
                // The clear button in the header resets the whole card through a single ClearAll
                // event.
                EditorHeader(onClear = { onEvent(ContentCardEvent.ClearAll) })

                WarpTextField(
                    value = card.title,
                    onValueChange = { onEvent(ContentCardEvent.UpdateTitle(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Title",
                )

                WarpTextField(
                    value = card.message,
                    onValueChange = { onEvent(ContentCardEvent.UpdateMessage(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Message",
                )

                // imageUrl can be null, and orEmpty shows null as an empty field. Typing always
                // sends the raw text, so an emptied field sends an empty string, not null.
                WarpTextField(
                    value = card.imageUrl.orEmpty(),
                    onValueChange = { onEvent(ContentCardEvent.UpdateImageUrl(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Image URL",
                )

                WarpTextField(
                    value = card.imageContentDescription.orEmpty(),
                    onValueChange = { onEvent(ContentCardEvent.UpdateImageContentDescription(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Image Content Description",
                )

                HorizontalDivider()
                // The switch is on exactly when primaryButton is non-null. Turning it on sends
                // AddEmptyPrimaryButton and turning it off sends RemovePrimaryButton. ButtonEditor
                // below shows its fields only once the new state holds a button.
                CheckboxProperty(
                    label = "Primary button",
                    checked = card.primaryButton != null,
                    onCheckedChange = {
                        if (it) {
                            onEvent(ContentCardEvent.AddEmptyPrimaryButton)
                        } else {
                            onEvent(ContentCardEvent.RemovePrimaryButton)
                        }
                    },
                )
                ButtonEditor(
                    label = "Primary button",
                    button = card.primaryButton,
                    onTextChange = { onEvent(ContentCardEvent.UpdatePrimaryButtonText(it)) },
                    onLinkChange = { onEvent(ContentCardEvent.UpdatePrimaryButtonLink(it)) },
                )

                HorizontalDivider()
                // This works the same way as the primary button switch, but for borderlessButton
                // and its own add and remove events.
                CheckboxProperty(
                    label = "Borderless button",
                    checked = card.borderlessButton != null,
                    onCheckedChange = {
                        if (it) {
                            onEvent(ContentCardEvent.AddEmptyBorderlessButton)
                        } else {
                            onEvent(ContentCardEvent.RemoveBorderlessButton)
                        }
                    },
                )
                ButtonEditor(
                    label = "Borderless button",
                    button = card.borderlessButton,
                    onTextChange = { onEvent(ContentCardEvent.UpdateBorderlessButtonText(it)) },
                    onLinkChange = { onEvent(ContentCardEvent.UpdateBorderlessButtonLink(it)) },
                )
                WarpText("Styling", style = WarpTextStyle.Title1)

                // The map is keyed by each entry's display string, and associateBy keeps the
                // enum's declaration order for the menu. If two entries share a stringValue, the
                // later one replaces the earlier, and the earlier one can no longer be picked.
                val cardStyles: Map<String, CardStyle> = CardStyle.entries.associateBy { it.stringValue }
                // The dropdown shows only the stored string, so what the menu displays is the
                // card's current stringValue and not a separate selection.
                EnumDropdownMenu(
                    label = "Card style *",
                    selectedValue = card.cardStyle.stringValue,
                    entries = cardStyles,
                    onValueSelected = { onEvent(ContentCardEvent.UpdateCardStyle(it)) },
                )

                val buttonOrientations: Map<String, ButtonOrientation> =
                    ButtonOrientation.entries.associateBy { it.stringValue }
                EnumDropdownMenu(
                    label = "Button orientation",
                    selectedValue = card.buttonOrientation.stringValue,
                    entries = buttonOrientations,
                    onValueSelected = { onEvent(ContentCardEvent.UpdateButtonOrientation(it)) },
                )

                val contentAlignments: Map<String, ContentAlignment> =
                    ContentAlignment.entries.associateBy { it.stringValue }
                EnumDropdownMenu(
                    label = "Content alignment",
                    selectedValue = card.contentAlignment.stringValue,
                    entries = contentAlignments,
                    onValueSelected = { onEvent(ContentCardEvent.UpdateContentAlignment(it)) },
                )

                val backgroundColors: Map<String, BackgroundColor> =
                    BackgroundColor.entries.associateBy { it.stringValue }
                EnumDropdownMenu(
                    label = "Background color",
                    selectedValue = card.backgroundColor.stringValue,
                    entries = backgroundColors,
                    onValueSelected = { onEvent(ContentCardEvent.UpdateBackgroundColor(it)) },
                )

                WarpText("Behaviour", style = WarpTextStyle.Title1)

                // Dismissible is a plain boolean on the card, so this switch sends the new value
                // itself instead of add and remove events.
                CheckboxProperty(
                    label = "Dismissible",
                    checked = card.dismissible,
                    onCheckedChange = { onEvent(ContentCardEvent.UpdateDismissible(it)) },
                )

                // The presentation picked here also decides which preview the floating button
                // opens: a bottom sheet or a modal.
                val presentations: Map<String, Presentation> = Presentation.entries.associateBy { it.stringValue }
                EnumDropdownMenu(
                    label = "Presentation mode",
                    selectedValue = card.presentation.stringValue,
                    entries = presentations,
                    onValueSelected = { onEvent(ContentCardEvent.UpdatePresentation(it)) },
                )

                val cardLocations: Map<String, CardLocation> = CardLocation.entries.associateBy { it.stringValue }
                EnumDropdownMenu(
                    label = "Card location *",
                    selectedValue = card.cardLocation.stringValue,
                    entries = cardLocations,
                    onValueSelected = { onEvent(ContentCardEvent.UpdateCardLocation(it)) },
                )

                WarpText("Other", style = WarpTextStyle.Title1)

                WarpTextField(
                    value = card.cardLink.orEmpty(),
                    onValueChange = { onEvent(ContentCardEvent.UpdateCardLink(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Card link",
                )
                
                // The text goes through toIntOrNull before it is sent. For example, "12" sends 12,
                // and "-3" sends -3. An empty string, "1a", or a value past Int range such as
                // "99999999999" all send null, and the field then redraws as empty because null is
                // shown through orEmpty.
                WarpTextField(
                    value = card.searchResultIndex?.toString().orEmpty(),
                    onValueChange = { onEvent(ContentCardEvent.UpdateSearchResultIndex(it.toIntOrNull())) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Search result index",
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                )

                // The card ID is not nullable, so it is shown and sent as text with no conversion.
                WarpTextField(
                    value = card.id,
                    onValueChange = { onEvent(ContentCardEvent.UpdateCardId(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = "* Card ID",
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                    verticalAlignment = Alignment.Top,

                ) {
                    // Both export buttons skip onEvent and hand the current card snapshot straight
                    // to onSideEffect. Each one takes half of the row through an equal weight.
                    WarpButton(
                        text = "Export to mail",
                        onClick = { onSideEffect(ContentCardSideEffect.SendContentCardEmail(card)) },
                        modifier = Modifier.weight(1f),
                        style = WarpButtonStyle.Secondary,
                        icon = { Icon(imageVector = Icons.Default.Email, contentDescription = null) },
                    )
                    WarpButton(
                        text = "Download",
                        onClick = { onSideEffect(ContentCardSideEffect.DownloadContentCard(card)) },
                        modifier = Modifier.weight(1f),
                        style = WarpButtonStyle.Secondary,
                        icon = { Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null) },
                    )
                }

                // Showing the card in the app goes through onEvent as ShowCardInApp and carries no
                // card, unlike the export side effects above.
                WarpButton(
                    text = "Preview card in app",
                    onClick = { onEvent(ContentCardEvent.ShowCardInApp) },
                    modifier = Modifier.fillMaxWidth(),
                    style = WarpButtonStyle.Secondary,
                    icon = { Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null) },
                )
            }
        }
    }
}

/**
 * This draws a switch, not a checkbox, and holds no state of its own. The caller supplies checked
 * and must update it from the callback, or the switch snaps back.
 */
@Composable
private fun CheckboxProperty(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
        WarpText(label)
    }
}

@Composable
private fun EditorHeader(
    onClear: () -> Unit,
) {
    // SpaceBetween puts the title on the left and the clear button on the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText("Content", style = WarpTextStyle.Title1)
        WarpButton(
            onClick = onClear,
            style = WarpButtonStyle.Secondary,
        ) {
            Icon(imageVector = Icons.Default.Clear, contentDescription = null)
        }
    }
}

/**
 * T is inline and reified, and onValueSelected is crossinline, so the menu item's onClick lambda
 * can call it with the typed enum value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private inline fun <reified T : Enum<T>> EnumDropdownMenu(
    label: String,
    selectedValue: String,
    entries: Map<String, T>,
    crossinline onValueSelected: (T) -> Unit,
) {
    // The open or closed state is remembered per call site. Each of the six dropdowns opens and
    // closes on its own, and this state resets if the dropdown leaves composition.
    var expanded by remember { mutableStateOf(false) }

    // Tapping the anchor flips the expanded flag. The menu's own dismiss request and each item
    // click only ever close it.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
    ) {
        // Read-only field; values are picked from the menu below
        LabeledOutlinedTextField(
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            value = selectedValue,
            label = label,
            readOnly = true,
            onValueChange = {},
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        // exposedDropdownSize(true) makes the menu as wide as the anchor text field.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(WarpTheme.colors.background.default),

        ) {
            // Items appear in map order. A click first reports the enum value and then closes the
            // menu, which shows the new stringValue once the caller's state changes.
            entries.forEach { (key, value) ->
                DropdownMenuItem(
                    text = { WarpText(key) },
                    onClick = {
                        onValueSelected(value)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * The shadow uses the same rounded shape as the button, so the floating button's elevation follows
 * its corners.
 */
@Composable
fun PreviewButton(onClick: () -> Unit) {
    WarpButton(
        text = "Preview",
        onClick = onClick,
        modifier = Modifier.shadow(
            elevation = WarpTheme.dimensions.shadowMedium,
            shape = WarpTheme.shapes.roundedSmall,
        ),
        icon = { Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null) },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheetPreview(
    card: ContentCard,
    onDismiss: () -> Unit,
) {
    // The sheet state is created again each time the preview opens, because BottomSheetPreview
    // leaves composition whenever showPreview is false.
    val state = rememberModalBottomSheetState()

    // Only the top corners are rounded, since the sheet's bottom edge sits on the screen edge.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius3,
            topEnd = WarpTheme.dimensions.borderRadius3,
            bottomEnd = 0.dp,
            bottomStart = 0.dp,
        ),
        containerColor = WarpTheme.colors.background.default,
    ) {
        Box {
            // The card's click handlers do nothing in the preview. The card's own dismiss is sent
            // to the same onDismiss as the sheet, so either one ends the preview with
            // TogglePreview(false).
            ContentCardComposable(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space8,
                    top = WarpTheme.dimensions.space2,
                ),
                contentCard = card,
                onCardClicked = {},
                onPrimaryClicked = {},
                onBorderlessClicked = {},
                onDismiss = { onDismiss() },
            )
        }
    }
}

/**
 * This draws nothing when the button is null, so the matching switch above is the only way to
 * bring its text and link fields back.
 */
@Composable
private fun ButtonEditor(
    label: String,
    button: ContentCardButton?,
    onTextChange: (String) -> Unit,
    onLinkChange: (String) -> Unit,
) {
    // Both field labels come from the caller's label, for example "Primary button text" and
    // "Primary button link".
    if (button != null) {
        WarpTextField(
            value = button.text,
            onValueChange = onTextChange,
            modifier = Modifier.fillMaxWidth(),
            label = "$label text",
        )
        // The link can be null and is shown as empty. Edits always send a string, so clearing the
        // field sends an empty string.
        WarpTextField(
            value = button.link.orEmpty(),
            onValueChange = onLinkChange,
            modifier = Modifier.fillMaxWidth(),
            label = "$label link",
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ContentCardEditorPreview() {
    NMPTheme {}
}
