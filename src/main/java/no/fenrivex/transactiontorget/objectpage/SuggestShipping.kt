/*
 * Renders the shipping-suggestion block for an ad: a button that starts the flow, an explanatory
 * area beneath it and a confirmation dialog. SuggestShipping keeps three pieces of local state
 * (dialog visibility, button loading and an own-ad flag). It picks login, the own-ad notice or the
 * dialog from the login and preview flags in SuggestedShippingData. The dialog receives the
 * visibility and loading states and writes to them directly, so confirming or closing it updates
 * the parent. ShippingRequestContainer switches on ShippingRequest: with no request it shows link
 * text and an arrow, otherwise SuggestedShipping shows the success or error outcome.
 */
package no.fenrivex.transactiontorget.objectpage

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.parseInlineLinks
import no.fenrivex.transactiontorget.objectpage.shipit.ShippingRequest
import no.fenrivex.transactiontorget.objectpage.shipit.SuggestedShippingData

@Composable
fun SuggestShipping(
    suggestedShippingData: SuggestedShippingData,
    navigateToLogin: (() -> Unit) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    request: ShippingRequest = ShippingRequest.NoRequest,
) {
    // openDialog and isLoading stay as MutableState objects rather than delegated vars because
    // they are passed to SuggestShippingConfirmationDialog, which sets them itself.
    val openDialog = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // Set only by the button when the ad is a preview; nothing in this function sets it back to
    // false.
    var isOwnAd by remember { mutableStateOf(false) }

    // actions may be null; then suggestShipping is null, the button label falls back to an empty
    // string and the dialog receives a null action.
    val actions = suggestedShippingData.suggestShipping.actions
    val suggestShipping = actions?.suggestShipping

    // Keyed on Unit, so the view event is sent once when this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        onTrackingEvent(
            TransactionJourneyTorgetTracking.trackSuggestShippingView(suggestedShippingData.adId),
        )
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Enabled only while request is NoRequest; once any request exists, whether it succeeded
        // or failed, the button cannot start another.
        WarpButton(
            text = suggestShipping?.text ?: "",
            onClick = {
                if (!suggestedShippingData.spidLoggedIn) {
                    // The callback handed to navigateToLogin opens the dialog when it is invoked,
                    // so the flow can continue after login without a second tap.
                    navigateToLogin { openDialog.value = true }
                } else if (suggestedShippingData.isPreview) {
                    // In preview mode no dialog opens; the own-ad notice below the button appears
                    // instead.
                    isOwnAd = true
                } else {
                    openDialog.value = true
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = request is ShippingRequest.NoRequest,
            style = WarpButtonStyle.Secondary,
            loading = isLoading.value,
            icon = R.drawable.ic_delivery_truck_blue,
            iconDescription = stringResource(R.string.delivery_truck_content_desc),
        )
        if (isOwnAd) {
            WarpText(
                text = stringResource(R.string.request_shipping_from_yourself),
                modifier = Modifier.padding(top = WarpDimensions.space2),
                style = WarpTextStyle.Detail,
            )
        }
        ShippingRequestContainer(
            data = suggestedShippingData,
            onTrackingEvent = onTrackingEvent,
            request = request,
        )
    }

    // The click event is tied to the dialog being shown, so both the direct tap and the post-login
    // path send it. Because this LaunchedEffect leaves composition when the dialog closes, each
    // reopening sends the event again.
    if (openDialog.value) {
        LaunchedEffect(Unit) {
            onTrackingEvent(
                TransactionJourneyTorgetTracking.trackClickSuggestShippingButton(
                    suggestedShippingData.adId,
                ),
            )
        }
        SuggestShippingConfirmationDialog(
            openDialog = openDialog,
            action = suggestShipping,
            onSuggestShipping = onSuggestShipping,
            isLoading = isLoading,
        )
    }
}

/**
 * Shows what sits under the button, chosen by the request state.
 */
@Composable
private fun ShippingRequestContainer(
    data: SuggestedShippingData,
    onTrackingEvent: (PulseEvent) -> Unit,
    request: ShippingRequest = ShippingRequest.NoRequest,
) {
    Row(
        modifier = Modifier.padding(top = WarpDimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        when (request) {
            ShippingRequest.NoRequest -> {
                // The factory runs once per AndroidView instance, so the TextView is configured
                // from data only when it is first created.
                AndroidView(
                    factory = { context ->
                        TextView(context).apply {
                            data.suggestShipping.textWithLinks?.let {
                                parseInlineLinks(it.text, it.links)
                            }
                            setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                        }
                    },
                    modifier = Modifier.weight(1F),
                )
                Icon(
                    painter = painterResource(R.drawable.ic_curved_arrow),
                    contentDescription = "",
                    modifier = Modifier.padding(
                        start = WarpDimensions.space1,
                        end = WarpDimensions.space2,
                    ),
                    tint = WarpTheme.colors.icon.disabled,
                )
            }

            is ShippingRequest.Requested -> {
                // requestFailed selects between the error and success rendering of the same
                // component.
                SuggestedShipping(
                    shipping = data.suggestShipping,
                    isError = request.requestFailed,
                    adId = data.adId,
                    onTrackingEvent = onTrackingEvent,
                )
            }
        }
    }
}

/**
 * Shows the outcome of a shipping suggestion; shipping may be null, in which case the success
 * title and text fall back to empty strings.
 */
@Composable
fun SuggestedShipping(
    shipping: SuggestShipping? = null,
    isError: Boolean = false,
    adId: String,
    onTrackingEvent: (PulseEvent) -> Unit,
) {
    // Keyed on isError, so one event is sent on first display and another each time the flag
    // changes; for example, going from false to true sends the error-view event.
    LaunchedEffect(isError) {
        if (isError) {
            onTrackingEvent(
                TransactionJourneyTorgetTracking.trackViewErrorMessageOnSuggestShipping(adId),
            )
        } else {
            onTrackingEvent(
                TransactionJourneyTorgetTracking.trackViewSuggestedShippingComponent(adId),
            )
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.padding(bottom = WarpDimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(
                    if (isError) R.drawable.ic_error else no.fenrivex.styles.R.drawable.ic_alert_success,
                ),
                contentDescription = stringResource(
                    if (isError)R.string.error_icon_content_desc else R.string.success_icon_content_desc
                ),
                modifier = Modifier.size(
                    dimensionResource(id = no.fenrivex.dna.R.dimen.icon_small_size),
                ),
            )
            // In error mode the title comes from string resources and ignores shipping; otherwise
            // it is shipping?.title, or an empty string when that is missing.
            WarpText(
                text = if (isError) stringResource(R.string.suggest_shipping_error_title) else shipping?.title ?: "",
                modifier = Modifier.padding(start = WarpDimensions.space1),
                style = WarpTextStyle.Body,
            )
        }
        // Uses the same error/success choice as the title; in success mode shipping.text is
        // rendered through TextWithHtmlTags.
        TextWithHtmlTags(
            text = if (isError) stringResource(R.string.suggest_shipping_error_details) else shipping?.text ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Start),
        )
    }
}

/**
 * Does no work itself: it flips the caller's dialog and loading states and calls onSuggestShipping
 * on confirm.
 */
@Composable
fun SuggestShippingConfirmationDialog(
    openDialog: MutableState<Boolean>,
    action: Action?,
    onSuggestShipping: () -> Unit,
    isLoading: MutableState<Boolean>,
) {
    AlertDialog(
        onDismissRequest = {
            openDialog.value = false
        },
        properties = DialogProperties().apply {
            dismissOnBackPress
            dismissOnClickOutside
            decorFitsSystemWindows
        },
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = RoundedCornerShape(WarpDimensions.borderRadius3),
                )
                .padding(WarpDimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = action?.confirmation?.text ?: "",
                modifier = Modifier.padding(bottom = WarpDimensions.space2),
                style = WarpTextStyle.Body,
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                WarpButton(
                    text = action?.confirmation?.actions?.confirm?.text ?: "",
                    onClick = {
                        isLoading.value = true
                        openDialog.value = false
                        onSuggestShipping()
                    },
                    style = WarpButtonStyle.Primary,
                )

                // The weighted spacer pushes the abort button to the far end of the row.
                Spacer(Modifier.weight(1F))

                // Abort only closes the dialog; onSuggestShipping is not called and loading is
                // unchanged.
                WarpButton(
                    text = action?.confirmation?.actions?.abort?.text ?: "",
                    onClick = { openDialog.value = false },
                    style = WarpButtonStyle.Secondary,
                )
            }
        }
    }
}
