/*
 * Shows a modal bottom sheet with a title, an explanation and a secondary invite-later button. The
 * outer composable handles dismissal through ModalBottomSheet and passes only the click callback
 * down to the content composable, which owns the layout. Neither composable keeps visibility
 * state, so the caller decides when the sheet is shown and removes it from composition to hide it.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.communication.convopicker.R

@Composable
fun NoneOfTheseBottomSheet(
    onDismissBottomSheet: () -> Unit,
    onInviteLaterClick: () -> Unit
) {
    // Swiping down or tapping the scrim calls onDismissBottomSheet; the invite-later click does
    // not close the sheet on its own.
    ModalBottomSheet(
        onDismissRequest = onDismissBottomSheet,
        containerColor = WarpTheme.colors.background.default
    ) {
        NoneOfTheseBottomSheetContent(onInviteLaterClick = onInviteLaterClick)
    }
}

/**
 * Holds the layout without a sheet host, so it can be composed on its own.
 */
@Composable
fun NoneOfTheseBottomSheetContent(
    onInviteLaterClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                WarpDimensions.space2
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only start padding here: the title ends up inset by two space2 steps, the column's plus
        // its own, lining up with the explanation's start edge.
        WarpText(
            text = stringResource(R.string.pickbuyer_none_of_these_title),
            modifier = Modifier
                .padding(start = WarpDimensions.space2),
            style = WarpTextStyle.Title3
        )
        // Padded on all sides, which also spaces it from the title above and the button below.
        WarpText(
            text = stringResource(R.string.pickbuyer_none_of_these_explanation),
            modifier = Modifier
                .padding(
                    WarpDimensions.space2
                ),
            style = WarpTextStyle.Body,
        )
        // No own padding, so the full-width button is inset only by the column's space2 and
        // reaches wider than the text.
        WarpButton(
            text = stringResource(R.string.pickbuyer_invite_later),
            onClick = onInviteLaterClick,
            modifier = Modifier
                .fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )
    }

}
