/*
 * Renders a company profile card that is shown in two variants built on one shared body: a top
 * variant that can be collapsed and a bottom variant that is always open. The public entry points
 * choose the variant and read their data from the view model's extendedProfileData, and nothing is
 * drawn while that is null. The card's header shows the logo and the slogan, with an optional
 * chevron that toggles a remembered expanded flag. The body lists agents, links, an action button
 * and, in the bottom variant only, legal details. Realtor profiles are loaded asynchronously per
 * ad id and matched to agents by phone number, so agent rows can recompose once the profiles
 * arrive.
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.RealtorProfileInfo
import com.oblera.nmp.companyprofile.RealtorProfileResponse
import com.oblera.nmp.companyprofile.RealtorProfileService
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.util.getColor
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

@Deprecated("Use new layout")
@Composable
public fun ExtendedProfileTopLegacy(modifier: Modifier = Modifier, viewModel: CompanyProfileViewModel) {
    // The top variant passes expandable = true, which means it starts collapsed, gets a chevron
    // toggle, uses the smaller logo and shows only the first agent.
    ExtendedProfileViewLegacy(modifier = modifier, model = viewModel, expandable = true)
}

@Deprecated("Use new layout")
@Composable
public fun ExtendedProfileBottomLegacy(modifier: Modifier = Modifier, viewModel: CompanyProfileViewModel) {
    // The bottom variant passes expandable = false, which means it stays expanded with no toggle
    // and shows every agent, the address, the org number and the DSA note.
    ExtendedProfileViewLegacy(modifier = modifier, model = viewModel, expandable = false)
}

@Composable
private fun ExtendedProfileViewLegacy(
    modifier: Modifier = Modifier,
    model: CompanyProfileViewModel,
    expandable: Boolean,
) {
    // Returning early emits nothing at all, not even an empty card, when the view model has no
    // extended profile data.
    val extendedProfileData = model.extendedProfileData ?: return
    // The initial state is false when expandable and true otherwise, so the top card opens
    // collapsed and the bottom card is always shown expanded. remember keeps the state across
    // recompositions but not across a change of the expandable flag.
    val isExpanded = remember { mutableStateOf(true.not().takeIf { expandable } ?: true) }
    val textColor = getColor(extendedProfileData.textColor, FinnTheme.warpColors.text.default)
    // The chevron animates between 0 and 180 degrees, so it points up while the card is expanded.
    val rotationState by animateFloatAsState(if (isExpanded.value) 180f else 0f)
    // The bottom variant allows the logo almost twice the height, 76dp against 40dp for the top
    // variant.
    val logoMaxHeight = if (expandable) 40.dp else 76.dp
    val colors = CardDefaults.cardColors(
        containerColor = getColor(extendedProfileData.backgroundColor, FinnTheme.warpColors.background.default),
    )
    Card(
        modifier = modifier.wrapContentSize(),
        shape = FinnTheme.shapes.roundedCornerSmall,
        colors = colors,
        border = BorderStroke(1.dp, FinnTheme.warpColors.border.default),
    ) {
        Column {
            Box(
                modifier = Modifier
                    .background(getColor(extendedProfileData.logoBackgroundColor, FinnTheme.warpColors.background.default))
                    .wrapContentSize()
                    .padding(
                        horizontal = FinnTheme.dimensions.paddingMedium,
                        vertical = FinnTheme.dimensions.paddingSmall,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // With ContentScale.Fit the logo scales to fit inside the fixed height and the
                // full width without cropping.
                GlideImage(
                    imageModel = extendedProfileData.logoUrl,
                    modifier = Modifier
                        .height(logoMaxHeight)
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
            // The divider uses the profile's text colour rather than a theme border, so it stays
            // visible on a custom background.
            Divider(thickness = 1.dp, color = textColor)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(FinnTheme.dimensions.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The slogan is preferred, then the agency name, and an empty string is shown if
                // both are null. A single line is ellipsised so the chevron keeps its space.
                Text(
                    text = extendedProfileData.slogan ?: extendedProfileData.agency ?: "",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FinnTheme.typography.bodyStrong,
                )
                // The toggle exists only in the top variant, so the bottom card cannot be
                // collapsed.
                if (expandable) {
                    IconButton(
                        onClick = {
                            if (!isExpanded.value) {
                                // The check runs before the flip, so tracking fires only on the
                                // collapsed-to-expanded transition and never when collapsing.
                                model.trackClickedOnExpandProfile?.invoke()
                            }
                            isExpanded.value = !isExpanded.value
                        },
                        modifier = Modifier
                            .size(FinnTheme.dimensions.iconSizeMedium)
                            .align(Alignment.CenterVertically),
                    ) {
                        // The content description is a fixed Norwegian literal rather than a
                        // string resource, so it is not localised.
                        Icon(
                            painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                            contentDescription = "Åpne selskap profilen",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .rotate(rotationState),
                            tint = textColor,
                        )
                    }
                }
            }
            // The whole body sits inside AnimatedVisibility and is laid out only while the card is
            // expanded. The realtor profile request below therefore starts on the first expansion
            // of the top card.
            AnimatedVisibility(isExpanded.value) {
                Column {
                    // textColor is passed down so that every body element uses the same resolved
                    // colour as the header.
                    ExtendedProfileContentLegacy(model, expandable, textColor)
                }
            }
        }
    }
}

@Composable
private fun ExtendedProfileContentLegacy(model: CompanyProfileViewModel, expandable: Boolean, textColor: Color) {
    val context = LocalContext.current
    // This repeats the null guard because the view model property is read again here and could be
    // null on this recomposition.
    val extendedProfileData = model.extendedProfileData ?: return
    // The returned State is read inside the agent loop during composition, so agent rows recompose
    // when the response arrives.
    val realtorProfilesState = realtorProfileState(extendedProfileData.adId)

    // Each agent is mapped to its position in the list so the message callback can report an
    // index. Keys that compare equal keep the last index, because toMap overwrites earlier
    // entries.
    val agentsToIndex =
        remember(extendedProfileData.agents) { extendedProfileData.agents.mapIndexed { index, agent -> agent to index }.toMap() }

    // The address appears only in the bottom variant and wraps to at most two lines.
    if (!expandable) {
        extendedProfileData.address?.let {
            Text(
                text = it,
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall,
                ),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detail,
            )
        }
    }
    // In the top variant only index 0 passes the filter. For example, with three agents the top
    // card shows the first one and the bottom card shows all three.
    extendedProfileData.agents.filterIndexed { index, _ -> index == 0 || !expandable }.forEach { agent ->
        AgentLegacy(
            agent = agent,
            info = agentToRealtorProfileLegacy(agent, realtorProfilesState),
            textColor = textColor,
            phoneNumberClicked = { phoneNumber ->
                model.phoneNumberClicked?.let { it.invoke(phoneNumber) }
            },
            sendMessageClicked = {
                model.sendMessageClicked?.invoke(agentsToIndex[agent] ?: 0)
            },
            profileUrlClicked = { realtorProfile ->
                context.navigator.set(
                    context,
                    GlobalScreens.RealtorProfile(realtorProfile),
                )
            },
        )
    }

    // A padding-only Spacer with no size, used to add a small gap before the links.
    Spacer(Modifier.padding(top = FinnTheme.dimensions.paddingSmall))

    // The homepage, more-ads and custom link rows appear only when their data is present. Each
    // click is forwarded to an optional view model callback and does nothing if that callback is
    // null.
    extendedProfileData.homepageUrl?.let { homepageUrl ->
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable {
                    // The URL captured by the let block is passed on, not the label text.
                    model.homepageClicked?.let { it(homepageUrl) }
                },
            text = stringResource(id = R.string.companyprofile_homepage),
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }

    extendedProfileData.moreAdsUrl?.let { moreAdsUrl ->
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable {
                    model.moreAdsClicked?.let { it(moreAdsUrl) }
                },
            text = stringResource(id = R.string.companyprofile_more_ads),
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }

    // One row is added per link in list order, and an empty list adds nothing.
    extendedProfileData.links.forEach { linkDTO ->
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                )
                .clickable {
                    model.linkClicked?.let { it(linkDTO.url) }
                },
            text = linkDTO.text,
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }

    // The button is shown only when a link is present, and its colours fall back to theme text and
    // primary background colours when the profile gives none.
    extendedProfileData.button.link?.let { buttonLinkData ->
        FinnButton(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            ),
            text = buttonLinkData.text,
            onClick = {
                model.actionButtonClicked?.invoke(buttonLinkData.url, context)
            },
            style = ButtonStyle.Custom(
                textColor = getColor(
                    extendedProfileData.button.textColor,
                    fallback = FinnTheme.warpColors.text.default,
                ),
                backgroundColor = getColor(
                    extendedProfileData.button.backgroundColor,
                    fallback = FinnTheme.warpColors.background.primary,
                ),
            ),
        )
    }
    // The org number and the DSA note show in the bottom variant, with or without a button link.
    if (!expandable) {
        // The org number is formatted into a string resource and shown only when present.
        extendedProfileData.companyRegistrationNumber?.let { orgNumber ->
            Text(
                text = stringResource(id = R.string.companyprofile_org_number, orgNumber),
                modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall,
                ),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detailStrong,
            )
        }
        // The DSA note depends only on the boolean flag and needs no other data.
        if (extendedProfileData.dsaAccepted) {
            Text(
                text = stringResource(id = R.string.dsa_accepted),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(top = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingMedium),
                color = FinnTheme.warpColors.text.default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FinnTheme.typography.detail,
            )
        }
    }
}

/**
 * produceState starts at null and restarts its block whenever adId changes, disposing the previous
 * subscription first.
 */
@Composable
private fun realtorProfileState(adId: Long): androidx.compose.runtime.State<RealtorProfileResponse?> = produceState<RealtorProfileResponse?>(null, adId) {
    // When the feature is off the state stays null, so no agent is ever matched to a realtor
    // profile.
    if (Feature.ENABLE_REAL_ESTATE_REALTOR_PROFILES.isSupported().not()) {
        value = null
        return@produceState
    }

    // The service is looked up from Koin's root scope at call time. A success replaces the state
    // value, while an error is only logged and leaves the value as it was.
    val disposable = KoinPlatformTools.defaultContext()
        .get().scopeRegistry.rootScope.get<RealtorProfileService>()
        .getRealtorProfile(adId)
        .subscribe(
            { value = it },
            { NmpLog.d(this, it) },
        )

    // awaitDispose keeps the producer alive until the composable leaves composition or adId
    // changes, and then disposes the subscription so a late result is not delivered.
    awaitDispose {
        disposable.dispose()
    }
}

// Matches a realtor profile by the last eight digits of one of the agent's phone numbers
private fun agentToRealtorProfileLegacy(
    contactModel: ContactModel,
    realtorProfiles: androidx.compose.runtime.State<RealtorProfileResponse?>,
): RealtorProfileInfo? {
    // Contact points are checked in order and the first matching profile wins, so an agent's
    // earlier phone number takes precedence over later ones.
    contactModel.contactPoints.forEach { contactPoint ->
        if (contactPoint.type == ContactType.PHONE) {
            // Non-digits are removed before the last eight digits are taken. For example, "+47 912
            // 34 567" becomes "4791234567" and then "91234567", which drops the country code.
            val phoneNumber = contactPoint.value.filter { it.isDigit() }.takeLast(8)
            // A profile matches when its profileUrl contains those digits. Profiles with a null
            // URL never match, and a null response or null data matches nothing.
            realtorProfiles.value?.data?.find { realtorProfile -> realtorProfile.profileUrl?.contains(phoneNumber) == true }
                ?.let { return it }
        }
    }
    // Null is returned when the agent has no phone contact point or no profile matched.
    return null
}
