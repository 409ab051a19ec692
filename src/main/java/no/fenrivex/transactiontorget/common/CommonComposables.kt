/*
 * Reusable Compose pieces for the transaction screens: a tappable selector row, picker fields for
 * floor and household, address lookup fields for street name and number, text with tagged links,
 * headers, top bars and info or warning boxes. Most pieces hold no state and pass taps and choices
 * back through callbacks, leaving the caller to own selected values, search text and error flags.
 * The picker and lookup fields keep only their open/closed flag (and, for lookups, a copy of the
 * latest suggestions) in remembered state. Lookup fields take a loading/success/error State from
 * the caller and open their menu only when a successful, non-empty result arrives while the field
 * has focus.
 */
package no.fenrivex.transactiontorget.common

import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DropDownMenuData

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import kotlinx.collections.immutable.PersistentList
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber

/**
 * Shows a caption and a bordered row with the current choice and a chevron. It holds no menu
 * itself: the whole bordered area only reports taps through onMenuOptionSelected, so the caller
 * decides what opens. The caption and box are emitted as siblings with no wrapping container, so
 * the caller's layout stacks them.
 */
@Composable
fun DropDownMenu(
    dropDownMenuData: DropDownMenuData,
    onMenuOptionSelected: () -> Unit,
    isNegative: Boolean = false,
) {
    // Color.Unspecified leaves the caption in WarpText's default colour; only isNegative switches
    // it to the negative text colour.
    WarpText(
        text = dropDownMenuData.title,
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
        color = if (isNegative) WarpTheme.colors.text.negative else Color.Unspecified,
        style = WarpTextStyle.CaptionStrong,
    )
    // clickable comes after border in the chain, so the tap target covers the whole bordered area,
    // not just the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius2),
            )
            .clickable { onMenuOptionSelected.invoke() },
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
        ) {
            // Two references let the text and the chevron be placed against each other in one
            // layout pass.
            val (texTViewRef, iconRef) = createRefs()
            WarpText(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(texTViewRef) {
                        start.linkTo(parent.start)
                        // Ending the text at the icon's start keeps a long reason from running
                        // under the chevron.
                        end.linkTo(iconRef.start)
                    },
                text = dropDownMenuData.selectedReason,
            )
            // Linking both top and bottom to the parent centres the chevron vertically against the
            // text height.
            WarpIcon(
                modifier = Modifier.constrainAs(iconRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                icon = WarpIconResources.chevronDown,
                size = WarpTheme.dimensions.icon.small,
            )
        }
    }
}

/**
 * Read-only field that looks like an outlined text field but acts as a button: it never edits
 * value, it only calls onClick when enabled. isFocused is supplied by the caller (the picker
 * fields pass their open flag), so "focused" here means the menu is open rather than real input
 * focus.
 */
@Composable
fun DropDownTextField(
    label: String,
    value: String,
    isError: Boolean,
    errorMessage: String,
    isEnabled: Boolean,
    onClick: () -> Unit,
    isFocused: Boolean,
    modifier: Modifier = Modifier,
) {
    // Error outranks focus: an open menu on a field in error still shows the negative border.
    val borderColor = when {
        isError -> WarpTheme.colors.text.negative
        isFocused -> WarpTheme.colors.border.focus
        else -> WarpTheme.colors.border.default
    }
    // Only the value text greys out when disabled; the label keeps the default colour and the
    // click is blocked separately through clickable(enabled).
    val textColor = if (isEnabled) WarpTheme.colors.text.default else WarpTheme.colors.text.disabled

    Column(modifier = modifier) {
        WarpText(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
            text = label,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Title5,
        )
        // The same shape is used for clip and border so the background, ripple and outline all
        // share rounded corners.
        val shape = OutlinedTextFieldDefaults.shape
        // Padding sits after clickable, so the padding area still takes taps. The Row inside uses
        // matchParentSize and so adds nothing to the measured size, leaving the box's height at
        // the defaultMinSize minimum (space7) and its width at the parent's.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(
                    width = if (isFocused) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1,
                    color = borderColor,
                    shape = shape,
                )
                .background(WarpTheme.colors.background.default)
                .clickable(enabled = isEnabled, onClick = onClick)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = 0.dp,
                )
                .defaultMinSize(minHeight = WarpTheme.dimensions.space7),
        ) {
            Row(
                modifier = Modifier
                    .matchParentSize()
                    .padding(horizontal = WarpTheme.dimensions.space025),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                WarpText(
                    text = value,
                    color = textColor,
                    style = WarpTextStyle.Body,
                )
                // The arrow points up while open and down while closed; it has no content
                // description, so screen readers announce only the value text.
                Icon(
                    imageVector = if (isFocused) {
                        Icons.Filled.ArrowDropUp
                    } else {
                        Icons.Filled.ArrowDropDown
                    },
                    contentDescription = null,
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }
        // The error line is added only in the error state, so the field grows taller when isError
        // turns true.
        if (isError) {
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                text = errorMessage,
                color = WarpTheme.colors.text.negative,
                style = WarpTextStyle.Detail,
            )
        }
    }
}

/**
 * Floor picker built on ExposedDropdownMenuBox. The open flag is local; the chosen floor is not
 * stored here but goes out through onFloorNumberSelected, and the caller passes it back as
 * selectedFloor for display.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FloorNumberField(
    onFloorNumberSelected: (Floor) -> Unit,
    isEnabled: Boolean,
    availableFloors: PersistentList<Floor>,
    selectedFloor: Floor?,
    isError: Boolean,
) {
    // remember keeps the open flag across recompositions but not across leaving the composition,
    // so the menu starts closed each time the field appears.
    var expanded: Boolean by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Open-state changes are ignored while disabled, so a disabled field cannot be opened from the
    // anchor.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (isEnabled) expanded = it },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // focusManager.clearFocus() before opening moves focus off any text field, so the keyboard
        // does not stay over the menu. A null selection shows as an empty value.
        DropDownTextField(
            label = stringResource(R.string.floor_number),
            value = selectedFloor?.displayValue ?: "",
            isError = isError,
            errorMessage = stringResource(R.string.floor_number_error),
            isEnabled = isEnabled,
            onClick = {
                focusManager.clearFocus()
                expanded = true
            },
            isFocused = expanded,
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(type = MenuAnchorType.PrimaryNotEditable),
        )
        // With no floors the menu is not composed at all, so a tap only flips the arrow up and
        // nothing drops down.
        if (availableFloors.isNotEmpty()) {
            // exposedDropdownSize(true) matches the menu width to the anchor field. Picking an
            // item reports it, clears focus and closes the menu in that order; dismissing only
            // closes it.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                content = {
                    availableFloors.forEach { floor ->
                        DropdownMenuItem(
                            text = { WarpText(text = floor.displayValue) },
                            onClick = {
                                onFloorNumberSelected(floor)
                                focusManager.clearFocus()
                                expanded = false
                            },
                        )
                    }
                },
            )
        }
    }
}

/**
 * Same pattern as the floor picker, applied to households: local open flag, caller-owned
 * selection, no menu composed when the list is empty, and opening blocked while disabled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HouseholdField(
    onHouseholdSelected: (Household) -> Unit,
    isEnabled: Boolean,
    availableHouseholds: PersistentList<Household>,
    selectedHousehold: Household?,
    isError: Boolean,
) {
    var expanded: Boolean by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (isEnabled) expanded = it },
        modifier = Modifier.fillMaxWidth(),
    ) {
        DropDownTextField(
            label = stringResource(R.string.apartment_number),
            value = selectedHousehold?.displayValue ?: "",
            isError = isError,
            errorMessage = stringResource(R.string.apartment_number_error),
            isEnabled = isEnabled,
            onClick = {
                focusManager.clearFocus()
                expanded = true
            },
            isFocused = expanded,
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(type = MenuAnchorType.PrimaryNotEditable),
        )
        if (availableHouseholds.isNotEmpty()) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                content = {
                    availableHouseholds.forEach { household ->
                        DropdownMenuItem(
                            text = { WarpText(text = household.displayValue) },
                            onClick = {
                                onHouseholdSelected(household)
                                focusManager.clearFocus()
                                expanded = false
                            },
                        )
                    }
                },
            )
        }
    }
}

/**
 * Type-ahead street field. Each keystroke goes out through onStreetNameTextChange; the caller runs
 * the lookup and passes its progress back as streetNames. The field mirrors a successful result
 * into its own list and opens the menu; choosing an entry reports it, clears focus and closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StreetNameField(
    onStreetNameTextChange: (String) -> Unit,
    onStreetNameDropDownValueSelected: (Street) -> Unit,
    streetNames: State<List<Street>>,
    streetNameSearchText: String,
    isError: Boolean,
) {
    // Set only by lookup results, focus loss and item selection; the menu box's own
    // onExpandedChange is a no-op.
    var expanded by remember { mutableStateOf(false) }
    // Chooses which message isError shows; it turns nothing red by itself, since isError still
    // comes from the caller.
    var isStreetLookupError by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    // Local copy of the last suggestions, so the menu keeps listing them until a newer result
    // replaces or clears them.
    val items = remember { mutableStateListOf<Street>() }
    val focusManager = LocalFocusManager.current

    // Reruns whenever the State passed in differs from the last one. Results arriving while
    // unfocused are ignored, leaving items, expanded and the lookup-error flag as they were.
    LaunchedEffect(key1 = streetNames) {
        if (isFocused) {
            when (streetNames) {
                is State.Success -> {
                    isStreetLookupError = false
                    // An empty success closes the menu instead of opening an empty list; e.g. no
                    // matches for the typed text gives expanded = false and no items.
                    expanded = streetNames.data.isNotEmpty()
                    items.clear()
                    items.addAll(streetNames.data)
                }

                is State.Error -> {
                    // A failed lookup closes the menu and marks the error, so if the caller also
                    // sets isError, the address-fetch message is shown instead of the plain
                    // street-name error.
                    isStreetLookupError = true
                    expanded = false
                    items.clear()
                }

                else -> {
                    // Any other state, such as loading, hides the menu and empties the list
                    // without touching the error flag.
                    expanded = false
                    items.clear()
                }
            }
        }
    }
    // With onExpandedChange empty, taps on the anchor never open or close the menu; typing and
    // lookups alone drive it.
    ExposedDropdownMenuBox(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        expanded = expanded,
        onExpandedChange = { },
    ) {
        WarpTextField(
            value = streetNameSearchText,
            onValueChange = onStreetNameTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Losing focus closes the menu, for example when the user moves to another
                    // field or the keyboard's Done action drops focus.
                    isFocused = it.isFocused
                    if (!it.isFocused) {
                        expanded = false
                    }
                }
                .menuAnchor(MenuAnchorType.PrimaryEditable),
            label = stringResource(id = R.string.transactiontorget_shipping_form_street_name),
            isError = isError,
            supportingText = if (isError) {
                // Only evaluated while isError is true; the lookup flag picks between the
                // fetch-failure and validation messages.
                stringResource(
                    if (isStreetLookupError) {
                        R.string.error_while_fetching_address_info
                    } else {
                        R.string.street_name_field_error_text
                    },
                )
            } else {
                null
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
        )
        // No menu exists while the search text is empty, even if old items are still held.
        if (streetNameSearchText.isNotEmpty()) {
            // A non-focusable popup leaves focus and the keyboard in the text field, so typing
            // continues while suggestions show. Dismiss requests are ignored while the field is
            // focused, so outside taps do not close it mid-typing.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { if (!isFocused) expanded = false },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                content = {
                    items.forEach { street ->
                        DropdownMenuItem(
                            text = { WarpText(text = street.streetName) },
                            onClick = {
                                onStreetNameDropDownValueSelected(street)
                                focusManager.clearFocus()
                                expanded = false
                            },
                        )
                    }
                },
                properties = PopupProperties(focusable = false),
            )
        }
    }
}

/**
 * House-number lookup field that follows the street-name field step for step. It differs in taking
 * isEnabled, which is passed to the text field, and in showing the street-number validation
 * message.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StreetNumberField(
    onStreetNumberTextChange: (String) -> Unit,
    onStreetNumberDropDownValueSelected: (StreetNumber) -> Unit,
    streetNumbersState: State<List<StreetNumber>>,
    searchText: String,
    isEnabled: Boolean,
    isError: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    var isStreetNumberLookupError by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    val items = remember { mutableStateListOf<StreetNumber>() }
    val focusManager = LocalFocusManager.current

    // Same handling as the street lookup: only applied while focused, a non-empty success opens
    // the menu, an error closes it and flags the fetch message, any other state clears the list.
    LaunchedEffect(key1 = streetNumbersState) {
        if (isFocused) {
            when (streetNumbersState) {
                is State.Success -> {
                    isStreetNumberLookupError = false
                    expanded = streetNumbersState.data.isNotEmpty()
                    items.clear()
                    items.addAll(streetNumbersState.data)
                }

                is State.Error -> {
                    isStreetNumberLookupError = true
                    expanded = false
                    items.clear()
                }

                else -> {
                    expanded = false
                    items.clear()
                }
            }
        }
    }
    // No outer top padding here, unlike the street-name field, so spacing above comes from the
    // caller.
    ExposedDropdownMenuBox(
        modifier = Modifier.fillMaxWidth(),
        expanded = expanded,
        onExpandedChange = { },
    ) {
        WarpTextField(
            value = searchText,
            onValueChange = onStreetNumberTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    isFocused = it.isFocused
                    if (!it.isFocused) {
                        expanded = false
                    }
                }
                .menuAnchor(MenuAnchorType.PrimaryEditable),
            label = stringResource(id = R.string.house_number),
            enabled = isEnabled,
            isError = isError,
            supportingText = if (isError) {
                stringResource(
                    if (isStreetNumberLookupError) {
                        R.string.error_while_fetching_address_info
                    } else {
                        R.string.street_number_error
                    },
                )
            } else {
                null
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
        )
        // Suggestions are shown only once something has been typed; the popup again keeps focus in
        // the field.
        if (searchText.isNotEmpty()) {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { if (!isFocused) expanded = false },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                content = {
                    items.forEach { streetNumber ->
                        DropdownMenuItem(
                            text = { WarpText(text = streetNumber.streetNumber) },
                            onClick = {
                                onStreetNumberDropDownValueSelected(streetNumber)
                                focusManager.clearFocus()
                                expanded = false
                            },
                        )
                    }
                },
                properties = PopupProperties(focusable = false),
            )
        }
    }
}

/**
 * Turns text marked with <tag>...</tag> pairs into styled, tappable links. The code expects links
 * to be non-empty, every tag to appear once with its closing tag, and tags to occur in the same
 * order as the list; indexOf finds only the first occurrence, and a missing tag gives -1 to
 * substring.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun TextViewWithLink(
    string: String,
    links: PersistentList<Link>,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val uriHandler = LocalUriHandler.current

    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        // Everything before the first opening tag is copied as plain text.
        val startIndexOfLink = string.indexOf("<${links[0].tag}>")
        append(string.substring(0, startIndexOfLink))
        // Example: "Read <a>terms</a> and <b>privacy</b>." with links a then b. Plain "Read " is
        // added, then "terms" as a link, then " and ", then "privacy" as a link, then ".",
        // producing "Read terms and privacy." with two link spans.
        links.forEachIndexed { index, link ->
            withStyle(
                style = SpanStyle(
                    color = WarpTheme.colors.text.link,
                ),
            ) {
                // Each link span carries its URL as an annotation so taps can be mapped back to
                // it; pop() ends the annotation at the end of the link text.
                pushUrlAnnotation(UrlAnnotation(link.link))
                // The substring runs from the opening tag up to the closing tag; removing the
                // opening tag leaves just the link text, e.g. "<a>terms" becomes "terms".
                val startIndex = string.indexOf("<${link.tag}>")
                val endIndex = string.indexOf("</${link.tag}>")
                append(
                    string.substring(
                        startIndex,
                        endIndex,
                    ).replace("<${link.tag}>", ""),
                )
                pop()
            }
            // Between links, the text from this closing tag to the next opening tag is copied
            // plain with the closing tag removed, e.g. "</a> and " becomes " and ".
            if (index + 1 < links.size) {
                val startIndexNextLink = string.indexOf("<${links[index + 1].tag}>")
                val endIndexLink = string.indexOf("</${links[index].tag}>")
                append(
                    string.substring(
                        endIndexLink,
                        startIndexNextLink,
                    ).replace("</${links[index].tag}>", ""),
                )
            } else {
                // After the last link, the rest of the string after its closing tag is copied,
                // e.g. "</b>." becomes ".".
                append(string.substring(string.indexOf("</${links[index].tag}>"), string.length).replace("</${links[index].tag}>", ""))
            }
        }
    }

    // Base colour is the default text colour; link spans override it with the link colour from the
    // span style.
    ClickableText(
        text = annotatedLinkString,
        modifier = modifier,
        style = textStyle.copy(color = WarpTheme.colors.text.default),
        onClick = { offset ->
            onClick?.invoke()
            links.forEach { link ->
                val annotation = annotatedLinkString
                    .getUrlAnnotations(offset, offset)
                    .firstOrNull()

                // onClick fires on every tap, link or not. A URL opens only when the tapped offset
                // carries a URL annotation equal to a link's non-empty URL; taps on plain text
                // open nothing.
                if (annotation?.item?.url == link.link && link.link.isNotEmpty()) {
                    uriHandler.openUri(link.link)
                }
            }
        },
    )
}

/**
 * A dot bullet followed by caption text in a row, with bottom spacing so stacked bullets keep
 * apart.
 */
@Composable
fun BulletPointText(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(bottom = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The 8dp dot is pushed 4dp down to sit near the first text line's centre; offset moves
        // only the drawing, so the row's height is unchanged.
        Box(
            modifier = Modifier
                .width(8.dp)
                .height(8.dp)
                .offset(y = 4.dp)
                .clip(CircleShape)
                .background(WarpTheme.colors.icon.subtle)
                .wrapContentSize(),
        )
        WarpText(
            text = text,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Caption,
        )
    }
}

/**
 * Title and subtitle emitted as siblings for the caller's column, with a smaller gap under the
 * title than under the subtitle.
 */
@Composable
fun Header(
    title: String,
    subTitle: String,
) {
    WarpText(
        title,
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
        style = WarpTextStyle.Title2,
    )
    WarpText(
        subTitle,
        modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
    )
}

/**
 * Sheet header: a quiet cancel button aligned to the end, then the title below it, both emitted
 * into the caller's layout.
 */
@Composable
fun HeaderView(title: String, closeSheet: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        WarpButton(
            text = stringResource(id = no.fenrivex.dna.R.string.cancel),
            onClick = closeSheet,
            style = WarpButtonStyle.Quiet,
            icon = no.fenrivex.dna.R.drawable.ic_close,
            iconDescription = stringResource(no.fenrivex.dna.R.string.close),
        )
    }

    // Marking the title as a heading lets screen readers jump to it by heading navigation.
    WarpText(
        text = title,
        modifier = Modifier
            .semantics { heading() }
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space3),
        style = WarpTextStyle.Title3,
    )
}

/**
 * Info card with an icon, title, text and one action button. The button reports actionValue
 * through onStartKyc and does nothing when actionValue is null.
 */
@Composable
fun KycInfoBox(
    title: String,
    text: String,
    actionText: String,
    actionValue: String?,
    onStartKyc: (String) -> Unit,
) {
    // The first padding (start, top, end only) acts as an outer margin because it comes before
    // background; the second padding insets content inside the tinted card.
    Column(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            )
            .background(
                color = WarpTheme.colors.background.infoSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .padding(all = WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_touch_id_user),
            contentDescription = stringResource(id = R.string.kyc_icon_content_desc),
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            text = title,
            style = WarpTextStyle.CaptionStrong,
        )
        WarpText(text = text)
        // Tapping with a null actionValue still shows the press effect but calls nothing.
        WarpButton(
            text = actionText,
            onClick = { actionValue?.let { onStartKyc(it) } },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
        )
    }
}

/**
 * Top row with an optional back arrow and a close button.
 */
@Composable
fun TopBarWithButtons(
    hideBackButton: Boolean = false,
    onBackPressed: () -> Unit,
    onClosePressed: () -> Unit,
) {
    // With the back button hidden, End arrangement keeps the close button at the right edge;
    // otherwise SpaceBetween places back left and close right.
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space1)
            .fillMaxWidth(),
        horizontalArrangement = if (hideBackButton) Arrangement.End else Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        if (!hideBackButton) {
            IconButton(onClick = onBackPressed) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        }
        // Only the close icon has a content description; the back arrow passes null.
        IconButton(onClick = onClosePressed) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(no.fenrivex.dna.R.string.close),
            )
        }
    }
}

/**
 * Bordered warning row with an icon and a caption message on the warning background.
 */
@Composable
fun WarningView(message: String) {
    // Clip is applied before border and background, so the tinted fill stays inside the rounded
    // outline.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .border(
                WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .wrapContentHeight()
            .background(WarpTheme.colors.background.warningSubtle)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // tint = Color.Unspecified draws the icon in its own drawable colours. It is pinned to the
        // top so it stays beside the first line when the message wraps.
        Icon(
            painter = painterResource(id = R.drawable.ic_alert_warning),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Top)
                .wrapContentSize()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                ),
            tint = Color.Unspecified,
        )
        WarpText(
            modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
            text = message,
            style = WarpTextStyle.Caption,
        )
    }
}

/**
 * Wraps WarpAlert as a padded positive alert, with subTitle used as the alert's message.
 */
@Composable
fun KycBanner(title: String, subTitle: String) {
    WarpAlert(
        modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
        title = title,
        message = subTitle,
        type = WarpAlertType.Positive,
    )
}
