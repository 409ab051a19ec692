/*
 * Draws a company profile card in Compose, in a collapsible top variant and an always-open bottom
 * variant. Both public entry points call ExtendedProfileView and differ only in the expandable
 * flag. ExtendedProfileView draws the logo band, a divider and a one-line slogan row with an
 * optional chevron, then an animated section that hosts ExtendedProfileContent. The open/closed
 * state lives in remembered state inside ExtendedProfileView. ExtendedProfileContent receives the
 * same flag and uses it to decide how many contacts and which legal details appear. Every click is
 * forwarded to a callback on ExtendedProfileActionsUI, and each model color is passed to getColor
 * together with a theme color.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.util.getColor
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * Collapsible variant: it starts closed and has a 40dp logo and a chevron toggle. When opened, it
 * shows only the first contact and no address, registration number or compliance notice.
 */
@Composable
fun ExtendedProfileTop(modifier: Modifier = Modifier, model: ExtendedProfileContentUI, actions: ExtendedProfileActionsUI) {
    ExtendedProfileView(
        modifier = modifier,
        model = model,
        expandable = true,
        actions = actions,
    )
}

/**
 * Fixed variant: it starts open and has no toggle and a 76dp logo. It shows every contact, the
 * company address, the registration number and, when flagged, the DSA notice.
 */
@Composable
fun ExtendedProfileBottom(modifier: Modifier = Modifier, model: ExtendedProfileContentUI, actions: ExtendedProfileActionsUI) {
    ExtendedProfileView(
        modifier = modifier,
        model = model,
        expandable = false,
        actions = actions,
    )
}

@Composable
fun ExtendedProfileView(
    modifier: Modifier = Modifier,
    model: ExtendedProfileContentUI,
    expandable: Boolean,
    actions: ExtendedProfileActionsUI,
) {
    // The initial value is the inverse of expandable. The collapsible card opens closed, and the
    // fixed card opens expanded and stays that way, since only the toggle button ever flips this
    // state and that button exists only when expandable is true.
    var isExpanded by remember { mutableStateOf(!expandable) }
    val textColor = getColor(model.fontColor, FinnTheme.warpColors.text.default)

    // The chevron turns from 0 degrees when closed to 180 degrees when open, animating each time
    // isExpanded flips.
    val angle by animateFloatAsState(
        targetValue = if (isExpanded) 180f else 0f,
    )

    // The logo row is 40dp tall in the compact top card and 76dp in the fixed card.
    val logoMaxHeight = if (expandable) 40.dp else 76.dp
    Card(
        modifier = modifier
            .wrapContentSize(),
        shape = FinnTheme.shapes.roundedCornerSmall,
        backgroundColor = getColor(model.backgroundColor, FinnTheme.warpColors.background.default),
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default),
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            // The logo band takes its own background color, separate from the card's
            // backgroundColor.
            Box(
                modifier = Modifier
                    .background(color = getColor(model.backgroundLogoColor, FinnTheme.warpColors.background.default))
                    .wrapContentSize()
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall),
                contentAlignment = Alignment.TopStart,
            ) {
                // ContentScale.Fit scales the logo to fit inside a full-width box of logoMaxHeight
                // without cropping.
                GlideImage(
                    imageModel = (model.logoUrl),
                    modifier = Modifier
                        .height(logoMaxHeight)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
            // The divider takes the resolved text color, so it contrasts with the card background
            // the same way the text does.
            Divider(color = textColor, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Shows the slogan, or the company name when the slogan is null, or nothing when
                // both are null; it is cut to one line with an ellipsis.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = model.sloganText ?: model.displayName ?: "",
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong,
                )
                // The toggle appears only in the expandable variant, and it is the only way
                // isExpanded can change.
                if (expandable) {
                    val expandButtonModifier = Modifier
                        .size(FinnTheme.dimensions.iconSizeMedium)
                        .align(Alignment.CenterVertically)
                    IconButton(
                        modifier = expandButtonModifier,
                        onClick = {
                            if (!isExpanded) {
                                actions.trackCompanyProfileClicked()
                            }
                            isExpanded = !isExpanded
                        },
                    ) {
                        Icon(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .rotate(angle),
                            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                            contentDescription = "Åpne selskap profilen",
                            tint = textColor,
                        )
                    }
                }
            }
            // The content section slides in and out with isExpanded. In the fixed variant it is
            // visible from the start.
            AnimatedVisibility(visible = isExpanded) {
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    ExtendedProfileContent(model, expandable, textColor, actions)
                }
            }
        }
    }
}

@Composable
private fun ExtendedProfileContent(
    model: ExtendedProfileContentUI,
    expandable: Boolean,
    textColor: Color,
    actions: ExtendedProfileActionsUI,
) {
    // The company address appears only in the fixed variant, clipped to two lines.
    if (!expandable) {
        model.companyAddress?.let {
            Text(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall),
                text = it,
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detail,
            )
        }
    }
    // In the expandable variant only index 0 passes the filter; otherwise every contact does. With
    // 3 contacts the top card shows 1 and the bottom card shows 3, and an empty list shows no
    // agents in either.
    val agents = model.contacts.filterIndexed { index, _ -> index == 0 || !expandable }
    // Each agent's message callback sends that agent's position in the full model.contacts list,
    // not in the filtered list. If two entries are equal, toMap keeps the later position.
    agents.forEach { agent ->
        Agent(
            agent = agent,
            realtorProfileInfo = agent.realtorProfileInfo,
            textColor = textColor,
            phoneNumberClicked = actions.openPhoneDialog,
            sendMessageClicked = {
                // Position of the agent in the full agent list, 0 if not found
                val index = model.contacts.mapIndexed { position, contact -> contact to position }.toMap()[agent] ?: 0
                actions.sendMessage(index)
            },
            realtorProfileClicked = actions.openProfile,
        )
    }
    // This Spacer has no size of its own, so its height comes only from the small top padding,
    // which separates the agents from the links below.
    Spacer(
        Modifier.padding(
            top = FinnTheme.dimensions.paddingSmall,
        ),
    )
    // The homepage link shows only when companyUrl is non-null, and it opens through the same
    // openLinkGoogle callback as every other link here.
    model.companyUrl?.let {
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable { actions.openLinkGoogle(it) },
            text = stringResource(R.string.companyprofile_homepage),
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }
    // The more-ads link uses the same padding and handler as the homepage link, gated on
    // moreFromAdvertiserURL.
    model.moreFromAdvertiserURL?.let {
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable { actions.openLinkGoogle(it) },

            text = stringResource(R.string.companyprofile_more_ads),
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }
    // Child links appear in list order, one clickable line each, using each link's own text and
    // URL.
    model.childlinkModels.forEach { link ->
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = 0.dp,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable { actions.openLinkGoogle(link.url) },
            text = link.text,
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }

    // The button shows only when it has a link; the registration number and DSA notice below
    // appear in the fixed variant whether or not it has one.
    if (model.buttonModel.link != null) {
        // The button shares the links' padding, with no top gap and a medium gap at the bottom.
        val modifier = Modifier.padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = 0.dp,
            end = FinnTheme.dimensions.paddingMedium,
            bottom = FinnTheme.dimensions.paddingMedium,
        )
        // The button's text and background colors come from the model, with the default text color
        // and the primary background color as the theme values.
        FinnButton(
            modifier = modifier,
            text = model.buttonModel.link.text,
            onClick = { actions.openLinkGoogle(model.buttonModel.link.url) },
            style = ButtonStyle.Custom(
                textColor = getColor(model.buttonModel.textColor, FinnTheme.warpColors.text.default),
                backgroundColor = getColor(model.buttonModel.backgroundColor, FinnTheme.warpColors.background.primary),
            ),
        )
    }
    // The registration number and compliance notice belong only to the fixed bottom variant.
    if (!expandable) {
        model.companyRegistrationNumber?.let {
            // The registration number is inserted into the companyprofile_org_number string
            // resource.
            val modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingSmall)
            Text(
                modifier = modifier,
                text = stringResource(R.string.companyprofile_org_number, it),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detailStrong,
            )
        }
        // The DSA notice depends only on isComplianceInfoAvailable, independent of the
        // registration number.
        if (model.isComplianceInfoAvailable) {
            // The two chained padding calls add up: medium on both sides, small above and medium
            // below.
            val modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .padding(top = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingMedium)

            Text(
                modifier = modifier,
                text = stringResource(R.string.dsa_accepted),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detail,
            )
        }
    }
}
