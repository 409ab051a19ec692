/*
 * Draws a single-line search field on BasicTextField, with a rounded 48dp themed surface, an
 * optional placeholder hint, an optional leading icon and a clear button. The typed text lives in
 * a saveable TextFieldValue that is seeded once from the text argument. Each edit updates that
 * state first and then passes the plain string out through onValueChange. The keyboard's Search
 * action calls onSearch. When enabled is false, the text, hint and icon tints switch to the
 * theme's disabled shades.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import no.fenrivex.icon.IconItem

import theme.FinnTheme

/**
 * Stateful search input: the caller supplies the starting text and hears about changes through
 * callbacks, but the field keeps its own copy of the current value.
 */
@Composable
fun SearchBar(
    text: String,
    hint: String?,
    modifier: Modifier = Modifier,
    textColor: Color = FinnTheme.warpColors.text.default,
    hintColor: Color = FinnTheme.warpColors.text.placeholder,
    leadingIcon: IconItem? = IconItem.Search(FinnTheme.warpColors.icon.subtle),
    trailingIcon: IconItem? = IconItem.ClearText(tint = FinnTheme.warpColors.icon.subtle),
    backgroundColor: Color = FinnTheme.warpColors.background.subtle,
    enabled: Boolean = true,
    onSearch: () -> Unit,
    onValueChange: (String) -> Unit,
) {
    // rememberSaveable has no keys here, so text is read only on first composition; changing the
    // argument later does not change the field. The selection starts collapsed at the end, so for
    // "ski" the cursor sits at index 3. TextFieldValue.Saver keeps both the text and the cursor
    // position across saved-state restoration.
    var textState by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(text, TextRange(text.length)))
    }

    // derivedStateOf makes readers recompose only when emptiness flips: typing "a" shows the clear
    // icon, but going from "a" to "ab" triggers nothing further.
    val showClearIcon by remember { derivedStateOf { textState.text.isNotEmpty() } }

    // The value-change lambda stores the new value before calling the callback, so onValueChange
    // receives the text just entered rather than the previous value.
    BasicTextField(
        value = textState,
        onValueChange = {
            textState = it
            onValueChange(textState.text)
        },
        enabled = enabled,
        singleLine = true,
        maxLines = 1,
        textStyle = FinnTheme.typography.body.copy(
            color = if (enabled) {
                textColor
            } else {
                // When disabled, the theme's disabled colour is used instead of the caller's
                // textColor.
                FinnTheme.warpColors.text.disabled
            },
        ),
        keyboardOptions = KeyboardOptions(
            autoCorrect = true,
            imeAction = ImeAction.Search,
        ),
        keyboardActions = KeyboardActions(
            onSearch = { onSearch() },
        ),
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .height(48.dp)
            .padding(0.dp)
            .defaultMinSize(minHeight = 48.dp),
        cursorBrush = SolidColor(FinnTheme.warpColors.icon.selected),
        decorationBox = { innerTextfield ->
            Surface(
                color = backgroundColor,
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .height(48.dp),
            ) {
                // Material's decoration box lays out the placeholder, icons and colours around
                // innerTextfield. It checks the value string to decide whether to show the
                // placeholder, which appears only while the text is empty. All four content
                // paddings are zero, so the inner field adds no inset of its own inside the 48dp
                // surface.
                TextFieldDefaults.TextFieldDecorationBox(
                    value = textState.text,
                    visualTransformation = VisualTransformation.None,
                    innerTextField = innerTextfield,
                    singleLine = true,
                    enabled = enabled,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = FinnTheme.warpColors.text.default,
                        disabledTextColor = FinnTheme.warpColors.text.disabled,
                        backgroundColor = FinnTheme.warpColors.background.subtle,
                        cursorColor = FinnTheme.warpColors.icon.selected,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        leadingIconColor = FinnTheme.warpColors.icon.default,
                        disabledLeadingIconColor = FinnTheme.warpColors.icon.disabled,
                        trailingIconColor = FinnTheme.warpColors.icon.subtle,
                        disabledTrailingIconColor = FinnTheme.warpColors.icon.disabled,
                        focusedLabelColor = FinnTheme.warpColors.background.primary,
                        placeholderColor = FinnTheme.warpColors.text.placeholder,
                    ),
                    placeholder = {
                        if (hint != null) {
                            // The hint is drawn only when hint is non-null. It is kept to one line
                            // and cut off with an ellipsis if it is too wide.
                            Text(
                                overflow = TextOverflow.Ellipsis,
                                style = FinnTheme.typography.body,
                                text = hint,
                                color = if (enabled) {
                                    hintColor
                                } else {
                                    FinnTheme.warpColors.text.disabled
                                },
                                maxLines = 1,
                            )
                        }
                    },
                    leadingIcon = {
                        if (leadingIcon != null) {
                            // An icon without its own tint falls back to the subtle icon colour.
                            // That tint is then replaced by the disabled colour whenever enabled
                            // is false.
                            val tint = leadingIcon.tint
                                ?: FinnTheme.warpColors.icon.subtle

                            Image(
                                painter = painterResource(leadingIcon.icon),
                                contentDescription = stringResource(leadingIcon.contentDescription),
                                modifier = Modifier
                                    .clickable {
                                        // The image is clickable even when onClick is null; in
                                        // that case a tap runs nothing.
                                        leadingIcon.onClick?.invoke()
                                    },
                                colorFilter = ColorFilter.tint(
                                    if (enabled) {
                                        tint
                                    } else {
                                        FinnTheme.warpColors.icon.disabled
                                    },
                                ),
                            )
                        }
                    },
                    trailingIcon = {
                        if (showClearIcon && trailingIcon != null) {
                            // Clearing replaces the state with an empty TextFieldValue, which puts
                            // the cursor at 0, and then reports "" so the caller matches the
                            // field. Because the text is now empty, showClearIcon turns false and
                            // this button is removed on the next composition.
                            IconButton(onClick = {
                                textState = TextFieldValue()

                                onValueChange(textState.text)
                            }) {
                                // Same tint fallback as the leading icon. The click is handled by
                                // the surrounding IconButton, not by the image.
                                val tint = trailingIcon.tint
                                    ?: FinnTheme.warpColors.icon.subtle

                                Image(
                                    painter = painterResource(trailingIcon.icon),
                                    contentDescription = stringResource(trailingIcon.contentDescription),
                                    colorFilter = ColorFilter.tint(
                                        if (enabled) {
                                            tint
                                        } else {
                                            FinnTheme.warpColors.icon.disabled
                                        },
                                    ),
                                )
                            }
                        }
                    },
                    interactionSource = remember { MutableInteractionSource() },
                    contentPadding = PaddingValues(
                        start = 0.dp,
                        end = 0.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                )
            }
        },
    )
}
