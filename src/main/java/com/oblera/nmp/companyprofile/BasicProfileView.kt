/*
 * Builds a bordered company profile card from the view model's basicProfileData, and draws nothing
 * while that data is null. BasicProfileView lays out an optional logo, the agency name, one
 * contact block for each non-null agent, and optional more-ads and homepage buttons. Each agent
 * block goes through BasicProfileContact, which puts a send-message button under
 * CompanyProfileContact, which in turn shows the name, the title and a wrapping row of
 * contact-point buttons. The view model's phone and homepage callbacks are passed down through
 * these layers unchanged.
 */
package com.oblera.nmp.companyprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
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
import com.oblera.nmp.companyprofile.extendedProfile.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * basicProfileData is read at the top, and the null check wraps the whole body, so null data gives
 * no card at all rather than an empty bordered frame.
 */
@Composable
public fun BasicProfileView(viewModel: CompanyProfileViewModel) {
    val data = viewModel.basicProfileData
    if (data != null) {
        FinnTheme {
            Column(
                Modifier.border(
                    width = FinnTheme.dimensions.borderWidth,
                    shape = RoundedCornerShape(FinnTheme.dimensions.cardCornerRadius),
                    color = FinnTheme.colors.decorationSubtle
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The logo box appears only when logoUrl is non-null. The image height is capped
                // at basicProfilemaxHeight, and ContentScale.Fit keeps the logo's aspect ratio
                // inside that bound, so a tall logo is limited by the cap rather than stretched.
                data.logoUrl?.let {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(FinnTheme.dimensions.paddingMedium)
                            .background(FinnTheme.colors.bgPrimary),
                        contentAlignment = Alignment.TopStart
                    ) {
                        GlideImage(
                            modifier = Modifier
                                .heightIn(0.dp, FinnTheme.dimensions.basicProfilemaxHeight)
                                .fillMaxWidth(),
                            imageModel = it,
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Fit,
                        )

                    }

                }
                // The two padding calls stack: the first adds only vertical paddingMedium, and the
                // second adds start paddingSmall and end paddingMedium. The background comes
                // before both, so the tertiary colour also covers the padded area.
                Column(
                    Modifier
                        .background(FinnTheme.colors.bgTertiary)
                        .padding(
                            vertical = FinnTheme.dimensions.paddingMedium,
                            horizontal = 0.dp
                        )
                        .padding(
                            start = FinnTheme.dimensions.paddingSmall,
                            top = 0.dp,
                            end = FinnTheme.dimensions.paddingMedium,
                            bottom = 0.dp
                        )
                        ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The agency name is cut to two lines with an ellipsis. Its own start padding
                    // adds to the column's paddingSmall, so it sits further in than the column
                    // edge.
                    Text(
                        text = data.agency,
                        modifier = Modifier
                            .background(FinnTheme.colors.bgTertiary)
                            .padding(start = FinnTheme.dimensions.paddingSmall),
                        color = FinnTheme.colors.textPrimary,
                        style = FinnTheme.typography.body,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The index counts every entry, nulls included, so skipped nulls do not shift
                    // the index given to sendMessageForAgent. For example, with agents [null, A],
                    // agent A is handled with index 1.
                    data.agents.forEachIndexed { index: Int, agent: ContactModel? ->
                        agent?.let {
                            BasicProfileContact(
                                agent = it,
                                phoneNumberClicked = viewModel.phoneNumberClicked,
                                homepageClicked = viewModel.homepageClicked,
                                sendMessageClicked = sendMessageForAgent(viewModel, index)
                            )
                        }
                    }
                    // This button is shown only when moreAdsUrl is set. The URL goes to
                    // openMoreAds, and its result is used as the click handler; the homepage
                    // button below follows the same pattern with homepageUrl.
                    data.moreAdsUrl?.let { url ->
                        FinnBorderlessButton(
                            style = ButtonStyle.Primary(),
                            text = stringResource(id = R.string.companyprofile_more_ads),
                            onClick = openMoreAds(viewModel, url)
                        )
                    }
                    data.homepageUrl?.let { url ->
                        FinnBorderlessButton(
                            style = ButtonStyle.Primary(),
                            text = stringResource(id = R.string.companyprofile_homepage),
                            onClick = openHomepage(viewModel, url)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The callbacks default to no-op lambdas but are nullable, so a caller may pass null. With a null
 * sendMessageClicked, the button is still drawn, but the safe call turns a click into nothing.
 */
@Composable
public fun BasicProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((phoneNumber: String) -> Unit)? = { },
    homepageClicked: ((url: String) -> Unit)? = { },
    sendMessageClicked: ((email: String) -> Unit)? = { }
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CompanyProfileContact(
            modifier = Modifier.fillMaxWidth(),
            agent = agent,
            phoneNumberClicked = phoneNumberClicked,
            homepageClicked = homepageClicked,
            sendMessageClicked = sendMessageClicked
        )
        Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))
        // A click passes agent.email to sendMessageClicked. In BasicProfileView, that handler is
        // the result of sendMessageForAgent for this agent's index.
        FinnButton(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            onClick = { sendMessageClicked?.invoke(agent.email) },
            style = ButtonStyle.Primary()
        )
        // This bottom spacer separates consecutive agent blocks, because BasicProfileView places
        // them directly one after another.
        Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}

/**
 * Unlike BasicProfileContact, none of the three handlers has a default, so every caller must pass
 * each one explicitly, null included.
 */
@Composable
public fun CompanyProfileContact(
    modifier: Modifier = Modifier,
    agent: ContactModel,
    phoneNumberClicked: ((phoneNumber: String) -> Unit)?,
    homepageClicked: ((url: String) -> Unit)?,
    sendMessageClicked: ((email: String) -> Unit)?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Name and title each add their spacer only when present, so a missing name or title
        // leaves no empty gap above the contact buttons.
        agent.name?.let {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
            Text(
                text = it,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.bodyStrong
            )
        }
        agent.title?.let {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingXSmall))
            Text(
                text = it,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.detail
            )
        }
        // FlowRow wraps the contact-point buttons onto new lines when they do not fit the width,
        // with paddingMedium between buttons on the same line.
        FlowRow(mainAxisSpacing = FinnTheme.dimensions.paddingMedium) {
            agent.contactPoints.forEach() {
                FinnBorderlessButton(
                    style = ButtonStyle.Primary(),
                    text = it.label,
                    onClick = remember(it, phoneNumberClicked, sendMessageClicked, homepageClicked) {
                        contactPointClicked(
                            model = it,
                            phoneNumberClicked = phoneNumberClicked,
                            sendMessageClicked = sendMessageClicked,
                            homepageClicked = homepageClicked
                        )
                    }
                )
            }
        }
    }
}
