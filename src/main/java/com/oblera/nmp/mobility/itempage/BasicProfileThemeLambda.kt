/*
 * Renders the basic company profile block of a mobility item page as a Compose lambda inside the
 * app theme. Except under the DBA flavor, it first shows one send-message button per agent in the
 * view model's basic profile data. It then shows a secondary button for the ad's external item
 * link, if the page body contains the go_to_the_item view. MobilityBasicProfileView is rendered
 * last in every flavor and receives the same view model and the page view's tracker helper.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl

import no.fenrivex.android.Flavor
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import theme.FinnTheme

import unnamed.MobilityAdResponse

internal class BasicProfileThemeLambda(
    private val viewModel: CompanyProfileViewModel,
    private val view: MobilityItemPageView,
    private val pulseVertical: PulseVertical,
    private val mobilityAdResponse: MobilityAdResponse?
) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Under the DBA flavor this whole block is skipped, so only the basic profile view
                // below is shown.
                if (Flavor.fromBuildConfig() != Flavor.DBA) {
                    // Only the agent's index is used: with two agents, indexes 0 and 1 give two
                    // buttons with the same label. A click passes its index to sendMessageClicked,
                    // and nothing happens if that callback is null.
                    viewModel.basicProfileData?.agents?.forEachIndexed { index, _ ->
                        FinnButton(
                            text = stringResource(R.string.send_message),
                            style = ButtonStyle.Primary(),
                            onClick = { viewModel.sendMessageClicked?.invoke(index) }
                        )
                    }
                    // The spacer is added even when there are no agents or no basic profile data.
                    Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))

                    // The found view is used only to supply a Context to actionButtonClicked. If
                    // it is missing from objectPageBody, the link button is not shown even when
                    // the ad has a link. A click with a null uri returns early, which skips both
                    // the callback and the tracking event.
                    view.objectPageBody
                        .findViewById<SingleItemRecyclerComposeView>(com.oblera.nmp.mobility.itempage.R.id.go_to_the_item)
                        ?.also { actionView ->
                            mobilityAdResponse?.ad?.externalItemLink?.also { externalLink ->
                                FinnButton(
                                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                                    text = externalLink.title.toString(),
                                    style = ButtonStyle.Secondary(),
                                    onClick = {
                                    val uri = externalLink.uri ?: return@FinnButton
                                    viewModel.actionButtonClicked?.invoke(uri, actionView.context)
                                    view.pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                            mobilityAdResponse.meta?.adId,
                                            uri,
                                            pulseVertical,
                                            false,
                                            mobilityAdResponse,
                                            "Itempage"
                                        )
                                    )
                                })
                            }
                        }
                }
                MobilityBasicProfileView(
                    viewModel = viewModel,
                    pulseVertical = pulseVertical,
                    pulseTrackerHelper = view.pulseTrackerHelper
                )
            }
        }
    }
}
