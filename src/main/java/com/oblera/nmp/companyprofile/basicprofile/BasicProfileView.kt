/*
 * Renders a company profile card from the view model's basic profile data: an optional logo, the
 * agency name and address, one contact block per agent, and link buttons and notices for more ads,
 * the homepage, the registration number and DSA acceptance. BasicProfileView reads the data and
 * passes the view model's click callbacks down to BasicProfileContact, which wraps
 * CompanyProfileContact and adds a send-message button. Every user action ends in a nullable
 * view-model callback invoked with `?.`, so a callback left unset makes its button do nothing
 * rather than fail.
 */
package com.oblera.nmp.companyprofile.basicprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * Draws nothing at all while the view model has no basic profile data; otherwise builds a bordered
 * column with the logo on the default background and all text on the sunken surface.
 */
@Composable
fun BasicProfileView(
    modifier: Modifier = Modifier,
    viewModel: CompanyProfileViewModel,
) {
    // The early return exits the composable before FinnTheme is entered, so a null profile emits
    // no layout and no border.
    val company = viewModel.basicProfileData ?: return
    FinnTheme {
        Column(
            modifier = modifier
                .border(
                    FinnTheme.dimensions.borderWidth,
                    FinnTheme.warpColors.border.default,
                    RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo box appears only when a logo URL exists, so a company without one starts
            // directly with the sunken section.
            company.logoUrl?.let { logoUrl ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(FinnTheme.dimensions.paddingMedium)
                        .background(FinnTheme.warpColors.background.default),
                ) {
                    // The height is capped at basicProfilemaxHeight and ContentScale.Fit keeps the
                    // aspect ratio, so a wide logo fills the width while a tall one shrinks to the
                    // cap and is centred.
                    GlideImage(
                        imageModel = logoUrl,
                        modifier = Modifier
                            .heightIn(min = 0.dp, max = FinnTheme.dimensions.basicProfilemaxHeight)
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit,
                        alignment = Alignment.Center,
                    )
                }
            }
            // Background is applied before padding, so the sunken colour also fills the padded
            // edges; the start padding is smaller than the end because each text adds its own
            // small start padding.
            Column(
                modifier = Modifier
                    .background(FinnTheme.warpColors.surface.sunken)
                    .padding(vertical = FinnTheme.dimensions.paddingMedium)
                    .padding(
                        start = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                    ),
            ) {
                // Long agency names are cut to two lines with an ellipsis, like every text block
                // in this section.
                Text(
                    text = company.agency,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.bodyStrong,
                    modifier = Modifier
                        .background(FinnTheme.warpColors.surface.sunken)
                        .padding(start = FinnTheme.dimensions.paddingSmall),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The address line is skipped when null, leaving no gap in the layout.
                company.address?.let { address ->
                    Text(
                        text = address,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.detail,
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                // Null agents are skipped but still count toward the index, so for agents [null,
                // A] the entry for A reports index 1, its position in the full list.
                company.agents.forEachIndexed { index, agent ->
                    if (agent != null) {
                        // The send-message lambda ignores the string it receives and passes the
                        // agent's index instead, so both the send-message button and every MAIL
                        // contact point of this agent trigger viewModel.sendMessageClicked with
                        // the same index.
                        BasicProfileContact(
                            agent = agent,
                            phoneNumberClicked = viewModel.phoneNumberClicked,
                            homepageClicked = viewModel.homepageClicked,
                            sendMessageClicked = {
                                viewModel.sendMessageClicked?.invoke(index)
                            },
                        )
                    }
                }
                // The more-ads button passes the URL itself to the callback; unlike the homepage
                // below, an empty URL is not filtered out.
                company.moreAdsUrl?.let { moreAdsUrl ->
                    FinnBorderlessButton(
                        text = stringResource(id = R.string.companyprofile_more_ads),
                        style = ButtonStyle.Primary(),
                    ) { viewModel.moreAdsClicked?.invoke(moreAdsUrl) }
                }
                // takeIf drops an empty homepage string, so the button appears only for a
                // non-null, non-empty URL.
                company.homepageUrl?.takeIf { it.isNotEmpty() }?.let { homepageUrl ->
                    FinnBorderlessButton(
                        text = stringResource(id = R.string.companyprofile_homepage),
                        style = ButtonStyle.Primary(),
                    ) { viewModel.homepageClicked?.invoke(homepageUrl) }
                }
                // The registration number is inserted as the format argument of the org-number
                // string resource.
                company.companyRegistrationNumber?.let { registrationNumber ->
                    Text(
                        text = stringResource(
                            id = R.string.companyprofile_org_number,
                            registrationNumber,
                        ),
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.detailStrong,
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
                // The DSA notice depends only on the boolean flag and carries no data from the
                // profile.
                if (company.dsaAccepted) {
                    Text(
                        text = stringResource(id = R.string.dsa_accepted),
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.detail,
                        modifier = Modifier
                            .background(FinnTheme.warpColors.surface.sunken)
                            .padding(FinnTheme.dimensions.paddingSmall),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
        }
    }
}

/**
 * Always shows the send-message button under the contact details, even when the agent has no
 * contact points; the callbacks default to no-op lambdas but may also be passed as null.
 */
@Composable
fun BasicProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((String) -> Unit)? = {},
    homepageClicked: ((String) -> Unit)? = {},
    sendMessageClicked: ((String) -> Unit)? = {},
) {
    Column(modifier = modifier) {
        CompanyProfileContact(
            modifier = Modifier.fillMaxWidth(),
            agent = agent,
            phoneNumberClicked = phoneNumberClicked,
            homepageClicked = homepageClicked,
            sendMessageClicked = sendMessageClicked,
        )

        Spacer(
            modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall),
        )
        // The button passes agent.email to the callback; in BasicProfileView that callback ignores
        // the value and sends the agent index.
        FinnButton(
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            onClick = { sendMessageClicked?.invoke(agent.email) },
            style = ButtonStyle.Primary(),
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
        )
        Spacer(
            modifier = Modifier.height(FinnTheme.dimensions.paddingSmall),
        )
    }
}

/**
 * Shows an agent's name and title when present, then one borderless button per contact point,
 * wrapped across lines by the flow row.
 */
@Composable
fun CompanyProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((String) -> Unit)?,
    homepageClicked: ((String) -> Unit)?,
    sendMessageClicked: ((String) -> Unit)?,
) {
    Column(
        modifier = modifier,
    ) {
        // The medium spacer sits inside the let, so an agent without a name also loses the space
        // above the block.
        agent.name?.let {
            Spacer(
                modifier = Modifier.height(FinnTheme.dimensions.paddingMedium),
            )
            Text(
                text = it,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            )
        }
        // The title gets only an extra-small gap so it stays visually attached to the name.
        agent.title?.let {
            Spacer(
                modifier = Modifier.height(FinnTheme.dimensions.paddingXSmall),
            )
            Text(
                text = it,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.detail,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            )
        }
        // FlowRow wraps buttons onto new lines when the row is full, keeping mainAxisSpacing
        // between neighbours on the same line.
        FlowRow(
            mainAxisSpacing = FinnTheme.dimensions.paddingMedium,
        ) {
            // A contact point's own label wins; only a null label falls back to the generic text
            // for its type, so an empty label shows an empty button.
            agent.contactPoints.forEach { contactPoint ->
                val text = contactPoint.label ?: when (contactPoint.type) {
                    ContactType.PHONE -> stringResource(id = R.string.companyprofile_call)
                    ContactType.MAIL -> stringResource(id = R.string.companyprofile_send_email)
                    ContactType.HOMEPAGE -> stringResource(id = R.string.companyprofile_homepage)
                }
                // remember keeps one click lambda per contact point and rebuilds it when the point
                // or any callback changes; leaving a callback out of the keys would keep a stale
                // callback after recomposition.
                FinnBorderlessButton(
                    onClick = remember(contactPoint, phoneNumberClicked, sendMessageClicked, homepageClicked) {
                        {
                            // Each type goes to its own callback with the raw contact value, for
                            // example a phone number for PHONE and an address for MAIL.
                            when (contactPoint.type) {
                                ContactType.PHONE ->
                                    phoneNumberClicked?.invoke(contactPoint.value)

                                ContactType.MAIL ->
                                    sendMessageClicked?.invoke(contactPoint.value)

                                ContactType.HOMEPAGE ->
                                    homepageClicked?.invoke(contactPoint.value)
                            }
                        }
                    },
                    text = text,
                    style = ButtonStyle.Primary(),
                )
            }
        }
    }
}
