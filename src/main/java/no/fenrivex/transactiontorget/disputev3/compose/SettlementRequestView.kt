/*
 * Two composables draw a settlement proposal from the same SettlementRequestViewContentData.
 * SettlementRequest is for a proposal the user received and offers approve and decline buttons;
 * CancelSettlementRequest is for the user's own proposal and offers a cancel button. Both show the
 * title and description, then pass button taps straight to the caller's lambdas. Neither reads the
 * confirmation ActionData fields, so any confirmation step before acting belongs to the caller.
 */
package no.fenrivex.transactiontorget.disputev3.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.disputev3.data.SettlementRequestViewContentData

/**
 * A settlement proposed by the other party, with buttons to approve or decline it.
 */
@Composable
fun SettlementRequest(
    data: SettlementRequestViewContentData,
    onApproveClick: () -> Unit,
    onDeclineClick: () -> Unit,
) {
    // The column is full width, padded by space2, with space1 between the texts and the buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // The title is set in the strong body style, and the description below it uses WarpText's
        // default style.
        WarpText(text = data.title, style = WarpTextStyle.BodyStrong)
        WarpText(text = data.description)
        // Approve keeps the default WarpButton style, while decline is set to Secondary, so
        // approve is the more prominent of the two.
        WarpButton(
            text = data.approveRequestButtonTitle,
            onClick = onApproveClick,
            modifier = Modifier.fillMaxWidth(),
        )
        WarpButton(
            text = data.declineRequestButtonTitle,
            onClick = onDeclineClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * The user's own settlement proposal, with a button to withdraw it.
 */
@Composable
fun CancelSettlementRequest(
    data: SettlementRequestViewContentData,
    onCancelClick: () -> Unit,
) {
    // The layout matches SettlementRequest, so the two look alike when one takes the place of the
    // other.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(text = data.title, style = WarpTextStyle.BodyStrong)
        WarpText(text = data.description)
        // This is the only button here. It uses cancelRequestButtonTitle, and the approve and
        // decline titles in the same data go unused.
        WarpButton(
            text = data.cancelRequestButtonTitle,
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}
