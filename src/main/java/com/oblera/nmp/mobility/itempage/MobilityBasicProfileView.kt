/*
 * Renders a company's basic profile card for an item page from the view model's basicProfileData,
 * and draws nothing while that is null. MobilityBasicProfileView shows an optional logo, then a
 * sunken panel holding the agency, address, agent contacts, a more-ads button, a homepage button,
 * the registration number and the dsa_accepted text. Each of these parts appears only when its
 * field is present. Each agent goes through BasicProfileContact, which adds a gap below
 * CompanyProfileContact, and there every non-mail contact point becomes a button. The view model's
 * phone and homepage callbacks are passed down unchanged to those buttons, and the build flavor
 * decides at two points how phone contacts are treated.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.mobility.itempage.motor.MotorTrackingImpl
import com.skydoves.landscapist.glide.GlideImage
import com.bumptech.glide.Glide

import no.fenrivex.android.Flavor
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton

import theme.FinnTheme

/**
 * The tracking helper and vertical are used only for the more-ads click event. The passed modifier
 * goes to the outer bordered column, while every inner part builds a fresh Modifier.
 */
@Composable
fun MobilityBasicProfileView(modifier: Modifier = Modifier, viewModel: CompanyProfileViewModel, pulseVertical: PulseVertical, pulseTrackerHelper: PulseTrackerHelper) {
    // Captured here so the Glide request builder below has a context for Glide.with.
    val context = LocalContext.current

    // With no basicProfileData nothing is emitted at all, not even the theme wrapper or the
    // bordered column.
    viewModel.basicProfileData?.let { model ->
        FinnTheme {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = modifier
                    .border(
                        FinnTheme.dimensions.borderWidth,
                        FinnTheme.warpColors.border.default,
                        RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius),
                    ),
            ) {

                // The logo box appears only when logoUrl is non-null. Padding comes before
                // background here, so the background fills only the area inside the medium
                // padding.
                model.logoUrl?.let { logoUrl ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(FinnTheme.dimensions.paddingMedium)
                            .background(FinnTheme.warpColors.background.default),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Width fills the box and height is capped at basicProfilemaxHeight. With
                        // ContentScale.Fit, a wide logo is limited by the width and a tall one by
                        // the cap, keeping its aspect ratio and centered. The builder decodes with
                        // fitCenter at an override target of 1024 by 1024 pixels, which bounds the
                        // bitmap size whatever the source image is.
                        GlideImage(
                            imageModel = logoUrl,
                            modifier = Modifier
                                .heightIn(
                                    min = 0.dp,
                                    max = FinnTheme.dimensions.basicProfilemaxHeight,
                                )
                                .fillMaxWidth(),
                            requestBuilder = {
                                Glide.with(context)
                                    .asDrawable()
                                    .fitCenter()
                                    .override(1024)
                            },
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Fit,
                        )
                    }
                }

                // Background precedes padding here, so the sunken color also covers the padding.
                // The end padding is medium against small at the start, and the children add their
                // own small start padding on top of that.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                        .background(FinnTheme.warpColors.surface.sunken)
                        .padding(vertical = FinnTheme.dimensions.paddingSmall)
                        .padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            end = FinnTheme.dimensions.paddingMedium,
                        ),
                ) {

                    // The agency is always rendered, unlike the optional fields below, and is cut
                    // with an ellipsis after two lines.
                    Text(
                        text = model.agency,
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(start = FinnTheme.dimensions.paddingSmall),
                        color = FinnTheme.warpColors.text.default,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = FinnTheme.typography.bodyStrong,
                    )
                    // The address gets small padding on every side, which also spaces it from the
                    // agency line. A missing address leaves no gap.
                    model.address?.let { address ->
                        Text(
                            text = address,
                            modifier = Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = FinnTheme.typography.detail,
                        )
                    }
                    // The flavor decides which agents are listed. Outside DBA, every non-null
                    // agent is shown as it is.
                    if (Flavor.fromBuildConfig() != Flavor.DBA) {
                        model.agents.forEach { contact ->
                            if (contact != null) {
                                BasicProfileContact(
                                    agent = contact,
                                    phoneNumberClicked = viewModel.phoneNumberClicked,
                                    homepageClicked = viewModel.homepageClicked,
                                )
                            }
                        }
                    } else {
                        // The agents are copied into a new mutable list so the removal below
                        // leaves the model's own list untouched.
                        val newList: MutableList<ContactModel?> = model.agents.toMutableList()
                        // Drops any agent that has at least one PHONE contact point. A null agent
                        // makes the safe call yield null, which falls back to false, so it is
                        // kept. Example: agents [A with PHONE and HOMEPAGE, B with HOMEPAGE only,
                        // null] become [B, null], and only B is drawn below.
                        newList.removeIf { agent ->
                            agent?.contactPoints?.any { it?.type == ContactType.PHONE }
                                ?: false
                        }

                        // Null entries kept by the filter are skipped here, as in the other
                        // branch.
                        newList.forEach { contact ->
                            if (contact != null) {
                                BasicProfileContact(
                                    agent = contact,
                                    phoneNumberClicked = viewModel.phoneNumberClicked,
                                    homepageClicked = viewModel.homepageClicked,
                                )
                            }
                        }
                    }

                    // On click, the more-ads callback runs only if it is set, but the tracking
                    // event is sent either way, using the model's adId and the given vertical.
                    model.moreAdsUrl?.let { moreAdsUrl ->
                        FinnBorderlessButton(
                            text = stringResource(R.string.companyprofile_more_ads),
                            style = ButtonStyle.Primary(),
                            onClick = {
                                viewModel.moreAdsClicked?.invoke(moreAdsUrl)
                                pulseTrackerHelper.track(MotorTrackingImpl.trackClickOnMoreAdsMobility(model.adId, pulseVertical))
                            },
                        )
                    }
                    // An empty homepage string is treated like a missing one and shows no button.
                    model.homepageUrl?.let { homepageUrl ->
                        if (homepageUrl.isNotEmpty()) {
                            FinnBorderlessButton(
                                text = stringResource(R.string.companyprofile_homepage),
                                style = ButtonStyle.Primary(),
                                onClick = {
                                    viewModel.homepageClicked?.invoke(homepageUrl)
                                },
                            )
                        }
                    }

                    // The registration number fills the format argument of the org-number string.
                    model.companyRegistrationNumber?.let { companyRegistrationNumber ->
                        Text(
                            text = stringResource(R.string.companyprofile_org_number, companyRegistrationNumber),
                            modifier = Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = FinnTheme.typography.detailStrong,
                        )
                    }
                    // Shown only when dsaAccepted is true. The text itself comes entirely from
                    // resources.
                    if (model.dsaAccepted) {
                        Text(
                            text = stringResource(R.string.dsa_accepted),
                            modifier = Modifier
                                .background(FinnTheme.warpColors.surface.sunken)
                                .padding(FinnTheme.dimensions.paddingSmall),
                            color = FinnTheme.warpColors.text.default,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = FinnTheme.typography.detail,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The default callbacks here are empty lambdas, unlike the null defaults of CompanyProfileContact,
 * so a caller that omits them gets buttons whose clicks do nothing. Values passed in, including
 * null, are forwarded as given.
 */
@Composable
fun BasicProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((String) -> Unit)? = {},
    homepageClicked: ((String) -> Unit)? = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        CompanyProfileContact(
            modifier = Modifier.fillMaxWidth(),
            agent = agent,
            phoneNumberClicked = phoneNumberClicked,
            homepageClicked = homepageClicked,
        )
        // A fixed extra-small gap after each contact keeps consecutive agents apart.
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall))
    }
}

/**
 * With a null callback, the matching button still appears, but its click does nothing because each
 * call is guarded by a safe call.
 */
@Composable
fun CompanyProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((String) -> Unit)? = null,
    homepageClicked: ((String) -> Unit)? = null,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        // The medium spacer belongs to the name, so an agent without a name starts directly with
        // its title or buttons.
        agent.name?.let { name ->
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
            Text(
                text = name,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
        // The title brings its own extra-small spacer, which is added only when the title is
        // present.
        agent.title?.let { title ->
            Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall))
            Text(
                text = title,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail,
            )
        }
        // FlowRow wraps the buttons onto new lines when the width runs out, with medium horizontal
        // spacing between the buttons on a line.
        FlowRow(
            mainAxisSpacing = FinnTheme.dimensions.paddingMedium,
        ) {
            // Null contact points are skipped.
            agent.contactPoints.forEach { contactPoint ->
                contactPoint?.let {
                    when (it.type) {
                        // Mail contact points produce no button at all.
                        ContactType.MAIL -> {}
                        else -> {
                            FinnBorderlessButton(
                                text = contactPoint.label ?: when (contactPoint.type) {
                                    // A label set on the contact point wins. Only when it is null
                                    // does the type pick a default text, so a PHONE point with no
                                    // label reads as the call string.
                                    ContactType.PHONE -> {
                                        stringResource(R.string.companyprofile_call)
                                    }

                                    ContactType.HOMEPAGE -> {
                                        stringResource(R.string.companyprofile_homepage)
                                    }

                                    ContactType.MAIL -> {
                                        ""
                                    }
                                },
                                style = ButtonStyle.Primary(),
                                onClick = {
                                    if (Flavor.fromBuildConfig() != Flavor.DBA && contactPoint.type == ContactType.PHONE) {
                                        // Phone clicks reach the callback with the contact point's
                                        // value only outside DBA. Under DBA the phone button is
                                        // still drawn, but its click does nothing.
                                        phoneNumberClicked?.let { it(contactPoint.value) }
                                    }

                                    if (contactPoint.type == ContactType.HOMEPAGE) {
                                        // Homepage clicks pass the value to homepageClicked
                                        // regardless of flavor.
                                        homepageClicked?.let { it(contactPoint.value) }
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
