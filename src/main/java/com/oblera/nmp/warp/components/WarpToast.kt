/*
 * Shows a colored toast anchored to the bottom of the available space, with an icon, up to two
 * lines of message and a close button, and hides it after a delay. The colors and icon come from
 * `type`. Visibility is a local flag that is set to true each time `state.updateState` changes. A
 * daemon `Timer`, created anew for each `updateState` value, clears the flag after `duration`
 * milliseconds and calls `onDismiss`. The close button does the same work at once and cancels the
 * timer.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import java.util.Timer

import kotlin.concurrent.schedule

/**
 * `duration` is a delay in milliseconds passed to `Timer.schedule`. `onDismiss` may be called
 * either from the timer's background thread or from a click.
 */
@Composable
fun WarpToast(
    modifier: Modifier = Modifier,
    state: WarpToastState,
    type: WarpToastType = WarpToastType.Success,
    duration: Long = 3000,
    onDismiss: () -> Unit = {},
) {
    // The `when` covers every `WarpToastType`, so adding a type needs a branch here and in the
    // icon mapping below.
    val toastProperties =
        when (type) {
            WarpToastType.Success ->
                WarpToastColors(
                    WarpTheme.colors.background.positiveSubtle,
                    WarpTheme.colors.border.positiveSubtle,
                    WarpTheme.colors.icon.positive,
                )

            WarpToastType.Warning ->
                WarpToastColors(
                    WarpTheme.colors.background.warningSubtle,
                    WarpTheme.colors.border.warningSubtle,
                    WarpTheme.colors.icon.warning,
                )

            WarpToastType.Error ->
                WarpToastColors(
                    WarpTheme.colors.background.negativeSubtle,
                    WarpTheme.colors.border.negativeSubtle,
                    WarpTheme.colors.icon.negative,
                )
        }
    val toastIcon =
        when (type) {
            WarpToastType.Success -> WarpResources.icons.success
            WarpToastType.Warning -> WarpResources.icons.warning
            WarpToastType.Error -> WarpResources.icons.error
        }

    // This is not keyed on `updateState`, so it survives updates; the effect sets it back to true
    // on each new update.
    var showToast by remember { mutableStateOf(false) }

    // One timer per toast update, shared by the auto-dismiss effect and the close button
    val timer = remember(state.updateState) { Timer("ToastTimer", true) }

    // When `updateState` changes, the old effect is disposed, which cancels the previous timer.
    // The new effect then schedules on the fresh timer remembered above. A fresh timer is needed
    // because a cancelled `Timer` cannot accept new tasks.
    DisposableEffect(state.updateState) {
        showToast = true
        // With the default 3000, the toast hides about three seconds after an update. This task
        // runs on the timer's own thread, not the UI thread.
        timer.schedule(duration) {
            showToast = false
            onDismiss()
        }

        // `cancel` drops the pending task and stops the timer thread, so a disposed or replaced
        // toast never fires its old dismiss.
        onDispose {
            timer.cancel()
            timer.purge()
        }
    }

    // If the state is empty, nothing is drawn, even while `showToast` is true.
    if (state.isNotEmpty()) {
        if (showToast) {
            // The column fills its parent and stacks its content at the bottom, so the toast sits
            // centered, `space2` above the lower edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The caller's `modifier` is appended after the background, border and padding, so
                // it applies inside the padded area.
                Row(
                    modifier = Modifier
                        .background(toastProperties.background, shape = WarpTheme.shapes.roundedMedium)
                        .border(
                            width = WarpTheme.dimensions.borderWidth2,
                            color = toastProperties.border,
                            shape = WarpTheme.shapes.roundedMedium,
                        )
                        .padding(WarpTheme.dimensions.space05)
                        .then(modifier),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 4f weight gives the icon and message all the width the unweighted close
                    // button leaves free.
                    Row(
                        modifier = Modifier
                            .weight(4f)
                            .padding(start = WarpTheme.dimensions.space1),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        WarpIcon(
                            icon = toastIcon,
                            size = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.icon.small),
                            color = toastProperties.icon,
                        )
                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
                        // When the message value is null, only the icon is shown.
                        state.message.value?.let {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Caption,
                                maxLines = 2,
                            )
                        }
                    }

                    // This repeats the timer task's steps and also cancels the timer, so
                    // `onDismiss` is not called a second time when the delay runs out.
                    IconButton(
                        onClick = {
                            onDismiss()
                            showToast = false
                            timer.cancel()
                            timer.purge()
                        },
                    ) {
                        // The close icon carries its own ripple-free `clickable` with the same
                        // steps. Remembering the source keeps it stable across recompositions.
                        val interactionSource = remember { MutableInteractionSource() }

                        WarpIcon(
                            modifier = Modifier.clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    onDismiss()
                                    showToast = false
                                    timer.cancel()
                                    timer.purge()
                                },
                            ),
                            icon = WarpResources.icons.close,
                            size = WarpDimensions.adaptDpToFontScale(WarpTheme.dimensions.icon.small),
                        )
                    }
                }
            }
        }
    }
}
