/*
 * Builds the item page's column of call-to-action buttons as a Compose content lambda. The column
 * holds, in order: an optional website button, one message button per agent, a spacer, one call
 * button per phone contact point, and a closing spacer. Each click goes to one of the view model's
 * nullable callbacks. The website click also sends a tracking event through the item page view's
 * pulse tracker.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.companyprofile.R as CompanyProfileR
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.models.ExternalLink
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.dna.R as DnaR
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import theme.FinnTheme

import unnamed.MobilityAdResponse

internal class CtaButtonsDbaContent(
    private val externalItemLink: ExternalLink?,
    private val mobilityAdResponse: MobilityAdResponse,
    private val viewModel: CompanyProfileViewModel,
    private val composeView: SingleItemRecyclerComposeView,
    private val itemPageView: MobilityItemPageView,
    private val pulseVertical: PulseVertical
) : @Composable () -> Unit {
    @Composable
    @UiComposable
    override fun invoke() {
        FinnTheme {
            Column() {
                val ad = mobilityAdResponse
                val context = composeView.context
                // The constructor link only decides whether to look further. The title and uri
                // come from the ad's own externalItemLink, which shadows the property inside this
                // block. If the ad has no link, no website button is drawn.
                if (externalItemLink != null) {
                    val externalItemLink = ad.ad?.externalItemLink
                    if (externalItemLink != null) {
                        FinnButton(
                            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                            text = externalItemLink.title.toString(),
                            onClick = {
                                val uri = externalItemLink.uri
                                if (uri != null) {
                                    // With a null uri the click does nothing. With a non-null uri
                                    // the tracking event below is still sent when
                                    // actionButtonClicked is null, because only the callback call
                                    // is skipped.
                                    viewModel.actionButtonClicked?.invoke(uri, context)
                                    // The event is built with hasExtendedProfile fixed to false
                                    // and objectName fixed to "Itempage".
                                    itemPageView.pulseTrackerHelper.track(
                                        MotorTrackingImpl.trackClickOnOrganizationWebsite(
                                            adId = ad.meta?.adId,
                                            url = uri,
                                            vertical = pulseVertical,
                                            hasExtendedProfile = false,
                                            ad = ad,
                                            objectName = "Itempage"
                                        )
                                    )
                                }
                            },
                            style = ButtonStyle.Primary()
                        )
                    }
                }

                val basicProfileData = viewModel.basicProfileData
                // Each list slot yields one button, null agents included. Its index is passed to
                // sendMessageClicked, so the callback identifies the agent by position: two agents
                // give buttons for indexes 0 and 1.
                basicProfileData?.agents?.forEachIndexed { index, _ ->
                    FinnButton(
                        text = stringResource(DnaR.string.send_message),
                        onClick = {
                            viewModel.sendMessageClicked?.invoke(
                                index
                            )
                        },
                        style = if (externalItemLink != null) {
                            // The style depends only on the constructor link, not on whether the
                            // website button above was actually drawn.
                            ButtonStyle.Secondary()
                        } else {
                            ButtonStyle.Primary()
                        },
                    )
                }

                // This spacer is drawn even when there are no agents and no buttons.
                Spacer(modifier = Modifier.height(height = FinnTheme.dimensions.paddingMedium))

                // One call button for every phone contact point of each agent
                viewModel.basicProfileData?.agents?.forEachIndexed { _, agent ->
                    agent?.contactPoints?.forEach { contactPoint ->
                        if (contactPoint.type == ContactType.PHONE) {
                            // The raw contact value goes to phoneNumberClicked. An agent with two
                            // phone contact points gets two call buttons, while null agents or
                            // null contact point lists give none.
                            FinnButton(
                                text = context.getString(
                                    CompanyProfileR.string.companyprofile_call
                                ),
                                onClick = {
                                    viewModel.phoneNumberClicked?.invoke(
                                        contactPoint.value
                                    )
                                },
                                style = ButtonStyle.Secondary()
                            )
                        }
                    }
                }

                // This closing spacer separates the buttons from whatever follows the column.
                Spacer(modifier = Modifier.height(height = FinnTheme.dimensions.paddingMedium))
            }
        }
    }
}
