/*
 * Renders the insurance terms block of the offer page once the user has picked at least one
 * insurance product and the sections carry terms text. When the terms include a consent, the text
 * becomes the label of a checkbox whose state comes from InsurancePageState and whose changes go
 * back through onCheckedTermsAndConditions. Without a consent, the text is shown as plain linked
 * text whose click may be tracked. An error message from the page state appears below either
 * variant. The companion functions hold the click handling, and the remembered lambdas call them
 * with the values used as remember keys.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.Flavor
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState

internal class InsuranceTermsItem(
    private val insurancePageState: InsurancePageState,
    private val insuranceSections: InsuranceSections?,
    private val trackPulseEvent: (PulseEvent) -> Unit,
    private val adId: String,
    private val onCheckedTermsAndConditions: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Nothing is drawn while no product is selected, and nothing is drawn when the sections,
        // the terms or their textWithLinks are null.
        if (insurancePageState.selectedProducts.isNotEmpty()) {
            insuranceSections?.terms?.textWithLinks?.let { textWithLinks ->
                Column(
                    modifier =
                        Modifier.padding(
                            bottom = WarpTheme.dimensions.space2,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The consent field only decides which variant is shown; its own value is not
                    // read here.
                    if (insuranceSections?.terms?.consent != null) {
                        Row(
                            modifier =
                                Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checked state is read from the page state rather than kept
                            // locally, so the box changes only when the callback updates that
                            // state. The visible label is drawn by InsuranceTermsLinkLambda
                            // through labelContent.
                            WarpCheckbox(
                                modifier =
                                    Modifier.padding(
                                        end = WarpTheme.dimensions.space2,
                                    ),
                                onCheckedChange =
                                    remember(onCheckedTermsAndConditions, insurancePageState) {
                                        { checked -> onTermsCheckedChange(onCheckedTermsAndConditions, insurancePageState, checked) }
                                    },
                                checked = insurancePageState.hasAcceptedTermsAndConditions,
                                label = "",
                                labelContent = {
                                    InsuranceTermsLinkLambda(textWithLinks, trackPulseEvent, adId)()
                                },
                            )
                        }
                    } else {
                        // The links are converted to a persistent list for TextViewWithLink, and
                        // clicks go to onTermsLinkClicked with this item's adId.
                        TextViewWithLink(
                            string = textWithLinks.text,
                            links = textWithLinks.links.toPersistentList(),
                            textStyle = WarpTheme.typography.detail,
                            onClick =
                                remember(trackPulseEvent, adId) {
                                    { onTermsLinkClicked(trackPulseEvent, adId) }
                                },
                        )
                    }
                    // The error text appears only when isError is set and errorMessage is
                    // non-null, so an error flag without a message shows nothing.
                    if (insurancePageState.isError) {
                        insurancePageState.errorMessage?.let {
                            WarpText(
                                modifier =
                                    Modifier.padding(
                                        top = WarpTheme.dimensions.space1,
                                    ),
                                text = it,
                                color = WarpTheme.colors.text.negative,
                                style = WarpTextStyle.Detail,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * These helpers take every value as a parameter instead of reading it from the instance.
     */
    private companion object {
        // Toggles the current acceptance state; the checkbox value passed in is not used.
        private fun onTermsCheckedChange(
            onCheckedTermsAndConditions: (Boolean) -> Unit,
            insurancePageState: InsurancePageState,
            checked: Boolean,
        ) {
            // Example: if hasAcceptedTermsAndConditions is false, the callback receives true
            // whatever checked value arrived.
            onCheckedTermsAndConditions(insurancePageState.hasAcceptedTermsAndConditions.not())
        }

        private fun onTermsLinkClicked(
            trackPulseEvent: (PulseEvent) -> Unit,
            adId: String,
        ) {
            // A link click sends a tracking event only in the TORI flavor; otherwise it records
            // nothing.
            if (!Flavor.isFinn() &&
                Flavor.fromBuildConfig() == Flavor.TORI
            ) {
                // The event carries the ad id given to this item.
                trackPulseEvent(TransactionJourneyTorgetTracking.trackClickToriInsuranceTermsAndCondition(adId))
            }
        }
    }
}
