/*
 * Shows a modal bottom sheet that asks the user to confirm removing a follower, with the
 * follower's name in the body text. Both outcomes go upward only through onEvent. Swipe, outside
 * tap and Cancel send BlockFollowerDialogDismissed, and the negative button sends RemoveFollower
 * with the user id. The buttons first animate the sheet closed and emit their event after that
 * hide ends.
 */
package com.oblera.nmp.follow.page.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch

@Composable
fun BlockFollowerBottomSheet(
    state: BlockFollowerState,
    sheetState: SheetState,
    onEvent: (FollowPageEvent) -> Unit,
) {
    // This scope is tied to the composition, so a hide animation still running when the sheet
    // leaves composition is cancelled.
    val scope = rememberCoroutineScope()
    // Only the top corners are rounded, and the bottom corners stay square against the lower
    // screen edge.
    val shape = RoundedCornerShape(
        topStart = WarpTheme.dimensions.borderRadius3,
        topEnd = WarpTheme.dimensions.borderRadius3,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    )

    // Swipe-down and outside taps close the sheet without the button path, so they emit the same
    // dismissal event as Cancel.
    ModalBottomSheet(
        onDismissRequest = { onEvent(BlockFollowerDialogDismissed) },
        sheetState = sheetState,
        shape = shape,
        containerColor = WarpTheme.colors.background.default,
    ) {
        Column(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space4,
            ),
        ) {
            WarpText(
                text = stringResource(R.string.block_follower_dialog_title),
                style = WarpTextStyle.Title3,
            )
            // The follower's name fills the format argument of the body string.
            WarpText(
                text = stringResource(R.string.block_follower_dialog_body, state.name),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpTheme.dimensions.space3),
                horizontalArrangement = Arrangement.End,
            ) {
                WarpButton(
                    text = stringResource(no.fenrivex.dna.R.string.cancel),
                    onClick = {
                        scope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // invokeOnCompletion runs whether hide finished or was cancelled, so
                            // dismissal is still reported if the animation is interrupted.
                            onEvent(BlockFollowerDialogDismissed)
                        }
                    },
                    style = WarpButtonStyle.Quiet,
                )
                WarpButton(
                    text = stringResource(R.string.block_follower_dialog_positive_button),
                    onClick = {
                        scope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // Removal is sent only after the hide ends or is cancelled, with the
                            // user id read when the handler runs.
                            onEvent(RemoveFollower(state.userId))
                        }
                    },
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    style = WarpButtonStyle.Negative,
                )
            }
        }
    }
}
