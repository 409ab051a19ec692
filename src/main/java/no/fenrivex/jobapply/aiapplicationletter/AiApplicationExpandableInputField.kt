/*
 * Renders a letter-text input panel whose layout and controls depend on two flags the caller owns:
 * isExpanded and showSendButton. The function keeps no state of its own. Text edits, focus,
 * expand, collapse, send and use-letter events all go out through callbacks, and nothing changes
 * on screen until the caller passes new values back in. showSendButton drives a fading top shadow,
 * the keyboard action and which bottom control is visible. isExpanded decides whether the text
 * area stretches to the full height with no line cap or wraps to a bounded number of lines.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.oblera.nmp.job.shared.ui.TopShadow

import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig

import theme.FinnTheme

/**
 * maxLength never truncates or rejects input; it only switches the field to its error style once
 * the text reaches the limit. With the default of 1000, a text of exactly 1000 characters already
 * shows as an error. minLines and maxLines bound the collapsed height, and expanding lifts the
 * maxLines cap.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun AiApplicationExpandableInputField(
    modifier: Modifier = Modifier,
    inputValue: String,
    showSendButton: Boolean,
    placeholder: String = "",
    isExpanded: Boolean,
    maxLength: Int = 1000,
    maxLines: Int = 9,
    minLines: Int = 5,
    onFocused: () -> Unit,
    onInputChanged: (newValue: String) -> Unit,
    onSendInputClicked: () -> Unit,
    onExpandTextFieldClicked: () -> Unit,
    onCollapseTextFieldClicked: () -> Unit,
    onUseAiApplicationLetterClick: () -> Unit,
) {
    // The children are stacked in order, so the panel Box is drawn over the shadow. Only the
    // shadow's part above the panel's top padding stays visible.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // When showSendButton flips, the old and new content cross-fade over 500 ms each way. When
        // the state is false the content is empty, so the shadow fades out rather than vanishing.
        AnimatedContent(
            label = "Content Animation",
            targetState = showSendButton,
            transitionSpec = {
                fadeIn(animationSpec = tween(500)) with
                        fadeOut(animationSpec = tween(500))
            }
        ) { targetState ->
            if (targetState) {
                // The shadow's top corners use the medium corner radius, matching the rounded top
                // edge it outlines.
                TopShadow(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                topStart = FinnTheme.dimensions.cornerMedium,
                                topEnd = FinnTheme.dimensions.cornerMedium
                            )
                        )
                )
            }
        }
        // The paddingXSmall top inset leaves a strip above the opaque default background, and the
        // shadow shows through that strip.
        Box(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingXSmall)
                .fillMaxWidth()
                .background(
                    FinnTheme.warpColors.background.default
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // When expanded, the column fills the height it is given, so the text row below can
            // claim the leftover space by weight. When collapsed, it wraps to its content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (isExpanded) Modifier.fillMaxHeight() else Modifier.wrapContentHeight()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) applies only when expanded, giving the text row all the height left
                // after the bottom action row is measured. That keeps the buttons pinned to the
                // bottom.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (isExpanded) Modifier.weight(1f) else Modifier.wrapContentHeight())
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The field takes the row's width minus the toggle column, has a transparent
                    // background and hides its indicator line. Its maxLines becomes Int.MAX_VALUE
                    // when expanded, so only the available height limits it.
                    TextField(
                        modifier = Modifier
                            .weight(1f)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused) {
                                    // This fires on every focus gain and never on focus loss, so
                                    // the caller may get it several times as focus comes and goes.
                                    onFocused()
                                }
                            }
                            .then(if (isExpanded) Modifier.fillMaxHeight() else Modifier.wrapContentHeight()),
                        value = inputValue,
                        onValueChange = onInputChanged,
                        placeholder = { Text(placeholder) },
                        isError = inputValue.length >= maxLength,
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Text,
                            // Enter sends only while the send button is shown; otherwise it
                            // keeps inserting line breaks in the letter text.
                            imeAction = if (showSendButton) ImeAction.Send else ImeAction.Default
                        ),
                        keyboardActions = KeyboardActions(
                            onSend = { onSendInputClicked() }
                        ),
                        maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
                        minLines = minLines,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent
                        ),
                    )

                    Column(
                        modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // One button serves both directions, and the current isExpanded picks
                        // which callback runs. The caller must flip isExpanded for the next click
                        // to go the other way.
                        IconButton(
                            onClick = {
                                if (isExpanded) {
                                    onCollapseTextFieldClicked()
                                } else {
                                    onExpandTextFieldClicked()
                                }
                            }
                        ) {
                            // The drawable follows isExpanded: the shrink icon while expanded, the
                            // expand icon while collapsed. Both are tinted with the theme's
                            // default icon colour at the small icon size.
                            Image(
                                painter = painterResource(
                                    id = if (isExpanded) {
                                        R.drawable.ic_shrink
                                    } else {
                                        R.drawable.ic_ai_assistant_expand
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                                colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.default)
                            )
                        }
                    }
                }
                // The bottom action row sits below the text area in both modes, and the leading
                // weighted Spacer pushes its controls to the end edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingMedium,
                            vertical = FinnTheme.dimensions.paddingMedium
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // This block and the send block below use opposite conditions, so at rest
                    // exactly one is visible. While showSendButton is changing, both may be partly
                    // shown as one animates out and the other in.
                    AnimatedVisibility(
                        !showSendButton,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Spacer(modifier = Modifier.weight(1f))
                            // This uses the small primary style with a check icon. Its click goes
                            // straight to onUseAiApplicationLetterClick, with no check of the
                            // input length or error state.
                            FinnButton(
                                text = stringResource(R.string.ai_application_letter_use_as_application_letter),
                                style = ButtonStyle.Primary().copy(ButtonSize.Small),
                                iconConfig = IconConfig(R.drawable.ic_check),
                                onClick = onUseAiApplicationLetterClick
                            )
                        }
                    }
                    // The send icon calls the same onSendInputClicked as the keyboard's Send
                    // action. Both paths exist only while showSendButton is true, because
                    // otherwise the IME action is Default.
                    AnimatedVisibility(showSendButton) {
                        IconButton(
                            onClick = { onSendInputClicked() }
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Send,
                                tint = FinnTheme.warpColors.icon.default,
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
        }
    }
}
