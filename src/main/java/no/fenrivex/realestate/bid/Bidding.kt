/*
 * Renders electronic bidding controls in a column: a secondary place-bid button and a link-styled
 * info text. Each appears only when the model's electronicBid has the matching URL. Clicks go to
 * the model's placeBid and openBiddingInfo, and this composable holds no state of its own.
 */
package no.fenrivex.realestate.bid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
fun Bidding(
    modifier: Modifier = Modifier,
    viewModel: BiddingModel,
) {
    Column(
        modifier = modifier.wrapContentHeight()
    ) {
        // A null bidUrl drops the button entirely. placeBid takes no arguments, so the URL is
        // never handed over from here.
        if (viewModel.electronicBid.bidUrl != null) {
            FinnButton(
                text = stringResource(id = R.string.place_bid),
                onClick = {
                    viewModel.placeBid()
                },
                style = ButtonStyle.Secondary()
            )
        }
        // This check is separate from the bid check, so the info link can show without the button,
        // keeping its top padding. With both URLs null the column is empty.
        if (viewModel.electronicBid.infoUrl != null) {
            Text(
                text = stringResource(id = R.string.electronic_bidding_info),
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .clickable(
                        onClick = { viewModel.openBiddingInfo() },
                    )
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = FinnTheme.warpColors.text.link,
                style = FinnTheme.typography.captionStrong,
            )
        }
    }
}
