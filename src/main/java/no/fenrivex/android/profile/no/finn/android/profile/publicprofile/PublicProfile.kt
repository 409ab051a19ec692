/*
 * Builds the screen that shows one user's public profile in Compose. It reads four flows from a
 * Koin-provided view model and puts a toolbar above a scrolling column whose body depends on the
 * profile state. On success the column shows an identity view when a data loader is present, then
 * a trust summary, a reviews button, and an ads button only when ad parameters exist. Loading and
 * error states use shared layouts. PublicProfileLinkButton gives both buttons the same framed,
 * full-width row with a trailing chevron.
 */
package no.fenrivex.android.profile.no.finn.android.profile.publicprofile

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import no.fenrivex.android.profile.R
import no.fenrivex.android.profile.publicprofile.FinnTrustSummary
import no.fenrivex.icon.IconItem
import no.fenrivex.trust.feature.profile.identity.IdentityProfileView
import no.fenrivex.trustcomponent.ui.theme.TrustTheme
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

/**
 * The default view model is resolved through Koin with userFinnSdrn passed as its parameter.
 * Navigation stays with the caller through the three callbacks, so this composable only reports
 * clicks.
 */
@Composable
fun UserPublicProfile(
    userFinnSdrn: String,
    navigateToReviews: () -> Unit,
    navigateUp: () -> Unit,
    navigateToUserAds: (params: Map<String, List<String>>) -> Unit,
    viewModel: UserPublicProfileViewModel = koinViewModel { parametersOf(userFinnSdrn) },
) {
    // Each flow is read as state in this composable, so a new emission from any of them recomposes
    // the screen.
    val profileState = viewModel.profile.collectAsState().value
    val title = viewModel.title.collectAsState().value
    val userAdsParams = viewModel.userAdsParams.collectAsState().value
    // With an initial value of null, the identity view is left out until the flow first emits a
    // loader.
    val dataLoader = viewModel.dataLoader.collectAsState(initial = null).value

    Scaffold(
        Modifier.fillMaxHeight(),
        topBar = {
            ComposeToolbar(
                title = title,
                leadingIcon = IconItem.GoBack(onClick = navigateUp)
            )
        },
        content = { innerPadding ->
            Column(
                Modifier
                    .background(FinnTheme.colors.bgPrimary)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(innerPadding)
            ) {
                // The whole body depends on the profile state. Title, loader and ad parameters are
                // still collected in every state but are only used here on success.
                when (profileState) {
                    is State.Success -> {
                        Column(
                            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
                        ) {
                            // A null loader drops the identity card, while the summary and buttons
                            // below still render.
                            if (dataLoader != null) {
                                // The factory builds the classic Android view once when it enters
                                // the composition. The font override, loader connection and the
                                // load() call therefore happen at creation time.
                                AndroidView(
                                    modifier = Modifier
                                        .background(
                                            color = TrustTheme.colors.surfacePrimary,
                                            shape = FinnTheme.shapes.roundedCornerSmall
                                        )
                                        .fillMaxWidth()
                                        .padding(FinnTheme.dimensions.paddingMedium),
                                    factory = {
                                        IdentityProfileView(it).apply {
                                            // getFont returns a nullable Typeface, so the name
                                            // label font is overridden only when a font comes
                                            // back. Otherwise the view keeps its own font.
                                            ResourcesCompat.getFont(context, no.fenrivex.dna.R.font.finntype_medium)?.let { font ->
                                                overrideNameLabelFont(font)
                                            }
                                            // The view is connected to the loader before load() is
                                            // called, so it is already attached when loading
                                            // starts.
                                            connectDataLoader(dataLoader)
                                            dataLoader.load()
                                        }
                                    }
                                )
                            }
                            Spacer(
                                Modifier
                                    .height(Dp.Hairline)
                                    .fillMaxWidth()
                            )
                            // Tapping the summary and tapping the reviews button below both call
                            // navigateToReviews.
                            FinnTrustSummary(
                                sdrnUserId = userFinnSdrn,
                                onClick = navigateToReviews,
                                paddingValues = PaddingValues(vertical = FinnTheme.dimensions.paddingSmall),
                            )
                            // The reviews button follows the trust summary.
                            Spacer(modifier = Modifier.size(8.dp))
                            // The reviews button is shown whenever the profile loaded, whatever
                            // the other flows hold.
                            PublicProfileLinkButton(
                                iconResource = R.drawable.ic_star_check,
                                text = stringResource(id = R.string.profile_feedbacks),
                                onClick = navigateToReviews
                            )
                            // The null check smart-casts userAdsParams, so the click lambda passes
                            // a non-null map to navigateToUserAds.
                            if (userAdsParams != null) {
                                PublicProfileLinkButton(
                                    iconResource = R.drawable.ic_ads,
                                    text = stringResource(id = R.string.profile_ads),
                                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                                    onClick = { navigateToUserAds(userAdsParams) }
                                )
                            }
                        }
                    }
                    // Any state other than Success or Loading falls to the error layout. The
                    // throwable is passed only for State.Error; any other state gives null.
                    State.Loading -> ComposeLoadingLayout()
                    else -> ComposeErrorLayout(e = (profileState as? State.Error)?.throwable, null)
                }
            }
        }
    )
}

/**
 * Renders a full-width tappable row with an icon and label on the left and a chevron on the right.
 * The caller's modifier comes first in the chain, so padding such as the ads button's top padding
 * sits outside the background, border and click area.
 */
@Composable
private fun PublicProfileLinkButton(
    @DrawableRes iconResource: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding is applied last, so the background, click area and border all cover the padded
    // content.
    Row(
        modifier = modifier
            .background(
                color = FinnTheme.colors.btnSecondary,
                shape = FinnTheme.shapes.roundedCornerSmall
            )
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .border(
                width = Dp.Hairline,
                color = TrustTheme.colors.detailPrimary,
                shape = FinnTheme.shapes.roundedCornerSmall
            )
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, leaving the label text to describe the button.
            Icon(painter = painterResource(id = iconResource), contentDescription = null)

            Text(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                text = text,
                style = TrustTheme.typography.paragraphStrong
            )
        }
        // This chevron's content description is a fixed string literal, unlike the label, which
        // comes from string resources.
        Icon(
            painter = painterResource(id = no.fenrivex.charcoal.R.drawable.charcoal_chevron_right),
            contentDescription = "åpne",
            tint = TrustTheme.colors.detailPrimary
        )
    }
}
