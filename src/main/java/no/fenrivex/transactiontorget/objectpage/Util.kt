/*
 * Renders object-page pieces: shipping-suggestion content placed into an existing Android view,
 * the ship-it block with its tracking, a send-message button, and two price layouts.
 * renderSuggestShippingView bridges the View hierarchy to Compose by finding a view inside the
 * page body, setting its content and showing it. The content is picked by the suggestion status.
 * ShipIt reports tracking events once per distinct data value and then hands layout to
 * ShipItLayout. The remaining composables arrange text and a button from their arguments.
 */
package no.fenrivex.transactiontorget.objectpage

import android.view.View
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.transactiontorget.NotOptedIn
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.SuggestShippingContext
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItData
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItLayout
import no.fenrivex.transactiontorget.objectpage.shipit.SuggestedShippingData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

fun SuggestedShippingData.renderSuggestShippingView(
    objectPageBody: View,
    navigateToLogin: (() -> Unit) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit
) {
    // Keeps the receiver under a name because inside the apply block below `this` refers to the
    // found view, not to the shipping data.
    val suggestedShippingData = this
    val suggestAndRequestView =
        objectPageBody.findViewById<SingleItemRecyclerComposeView>(R.id.request_shipping_view).apply {
            setContent {
                NMPTheme {
                    when (suggestedShippingData.suggestionStatus) {
                        SuggestShippingContext.SuggestionStatus.SHIPPING_ALREADY_SUGGESTED -> SuggestedShipping(
                            suggestedShippingData.suggestShipping,
                            adId = suggestedShippingData.adId,
                            onTrackingEvent = onTrackingEvent
                        )

                        SuggestShippingContext.SuggestionStatus.SUGGEST_SHIPPING_AVAILABLE -> SuggestShipping(
                            suggestedShippingData,
                            navigateToLogin,
                            onSuggestShipping,
                            onTrackingEvent
                        )

                        else -> return@NMPTheme
                    }
                }
            }
        }
    suggestAndRequestView.visibility = View.VISIBLE
}

@Composable
fun ShipIt(
    modifier: Modifier = Modifier,
    shipItData: ShipItData,
    performTracking: (PulseEvent) -> Unit,
    onMakeOfferButtonClicked: (Boolean, Boolean) -> Unit
) {
    // Keyed on shipItData, so the block runs on first composition and again only when the data
    // changes by equality; recomposing with equal data sends no events.
    LaunchedEffect(shipItData) {
        // Preview data skips all tracking.
        if (!shipItData.isPreview) {
            // The event with false is always sent; when a buy-now button exists, a second event
            // with true follows, giving two events for such ads.
            performTracking(
                TransactionJourneyTorgetTracking.trackWhenPurchaseWithDelivery(
                    shipItData.adId.toString(),
                    false
                )
            )
            if (shipItData.optedIn.actions.buyNowBtn != null)
                performTracking(
                    TransactionJourneyTorgetTracking.trackWhenPurchaseWithDelivery(
                        shipItData.adId.toString(),
                        true
                    )
                )
        }
    }
    ShipItLayout(modifier, shipItData, onMakeOfferButtonClicked)
}

@Composable
fun ObjectPageSendMessageButton(
    modifier: Modifier = Modifier,
    openContact: (Boolean) -> Unit,
    contactFlag: Boolean
) {
    // The Row takes a fresh Modifier; the caller's modifier is applied to the button, extended
    // with full width and padding.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpButton(
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            modifier = modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            style = WarpButtonStyle.Primary,
            onClick = { openContact(contactFlag) }
        )
    }
}

@Composable
fun Price(
    notOptedIn: NotOptedIn,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = notOptedIn.tradeTypeText,
            style = when (notOptedIn.tradeType) {
                // For sell and wanted ads the trade-type text becomes the Title1 headline when
                // there is no price. When a price exists it drops to BodyStrong, and the price is
                // shown beneath it in Title1.
                NotOptedIn.TradeType.SELL, NotOptedIn.TradeType.WANTED -> if (notOptedIn.priceText == null) WarpTextStyle.Title1 else WarpTextStyle.BodyStrong
                NotOptedIn.TradeType.GIVEAWAY -> WarpTextStyle.Title1
                NotOptedIn.TradeType.UNKNOWN -> WarpTextStyle.BodyStrong
            }
        )
        // With a null priceText only the trade-type line is shown.
        notOptedIn.priceText?.let { priceText ->
            WarpText(text = priceText, style = WarpTextStyle.Title1)
        }
    }
}

@Composable
fun SimplePrice(
    modifier: Modifier = Modifier,
    forSale: Boolean? = false,
    price: Long
) {
    val priceText = formatBrandCurrency(price)
    Column(
        modifier = modifier.padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label appears for any non-null value, including the default false; only passing null
        // hides it.
        forSale?.let {
            WarpText(
                modifier = androidx.compose.ui.Modifier.focusable(enabled = true),
                text = stringResource(id = no.fenrivex.dna.R.string.for_sale),
                style = WarpTextStyle.BodyStrong
            )
        }
        WarpText(text = priceText, style = WarpTextStyle.Title1)
    }
}
