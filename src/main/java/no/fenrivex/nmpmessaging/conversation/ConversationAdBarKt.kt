/*
 * Renders the ad strip at the top of a conversation: image, title, price, an optional status
 * ribbon and an optional action button. ConversationAdView decides whether the strip appears at
 * all, using the caller's flag, the load state, orientation, keyboard and tablet checks. It then
 * passes the extracted ad to ConversationAdBar. ConversationAdBar blends paddings, image size and
 * corner radii between two layouts by `fraction`, reports a button impression through a callback,
 * and delegates the button to ConversationAdButton. The preview draws the view at fraction 0 and 1
 * for each supplied ad.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.header.ConversationToolbar
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.shouldShowButton
import no.fenrivex.nmpmessaging.inbox.SoldRibbon
import no.fenrivex.nmpmessaging.inbox.createPartner
import no.fenrivex.nmpmessaging.utils.KeyboardState
import no.fenrivex.nmpmessaging.utils.isLandscape
import no.fenrivex.nmpmessaging.utils.isTablet

@Composable
fun ConversationAdView(
    fraction: Float = 0f,
    conversationAdState: ConversationAdState<Ad>,
    keyboardState: KeyboardState,
    partner: Partner,
    showAdBar: Boolean,
    navigateToAd: () -> Unit,
    trackShowAdButton: (AdsProviderResults.Button) -> Unit,
    trackAdButtonClick: (AdsProviderResults.Button) -> Unit,
) {
    // Any state other than Success yields a null ad, so the bar still renders but shows the "not
    // available" text instead of title and price.
    val ad = (conversationAdState as? ConversationAdState.Success<Ad>)?.ad
    if (showAdBar) {
        val isLandscape = isLandscape()
        // This local shadows the parameter of the same name. The bar needs a state that is not
        // Loading, plus either a non-landscape screen with the keyboard closed or a tablet in any
        // orientation with any keyboard state. Example: a phone in landscape hides it, while a
        // tablet with the keyboard open shows it.
        val showAdBar =
            (conversationAdState !is ConversationAdState.Loading &&
                ((!isLandscape && keyboardState == KeyboardState.Closed) ||
                    isTablet()))
        if (showAdBar) {
            ConversationAdBar(
                fraction = fraction,
                partner = partner,
                ad = ad,
                onClick = navigateToAd,
                onButtonTracking = trackShowAdButton,
                onButtonClick = trackAdButtonClick,
            )
        }
    }
}

@Composable
private fun ConversationAdBar(
    fraction: Float,
    partner: Partner,
    ad: Ad?,
    onClick: () -> Unit,
    onButtonClick: (button: AdsProviderResults.Button) -> Unit,
    onButtonTracking: (button: AdsProviderResults.Button) -> Unit,
) {
    // False when there is no ad or no button. Otherwise shouldShowButton decides, given the
    // partner id parsed as a Long; a null or non-numeric id is passed as null.
    val shouldShowButton = ad?.button?.let { shouldShowButton(it, partner.id?.toLongOrNull()) } ?: false

    // Keyed on the boolean, so the tracking callback runs when the bar enters composition with a
    // visible button and again whenever the value changes back to true, not on every
    // recomposition.
    LaunchedEffect(shouldShowButton) {
        if (shouldShowButton) {
            ad?.button?.let { button -> onButtonTracking(button) }
        }
    }
    // The whole row navigates to the ad. Vertical padding goes from space15 at fraction 0 down to
    // 0 at fraction 1; at fraction 0.5 it is half of space15.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                vertical = lerp(
                    WarpTheme.dimensions.space15,
                    0.dp,
                    fraction,
                ),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Glide request size is fixed to the expanded image size in pixels, so it stays the
        // same while the displayed size changes with fraction.
        val requestSize = LocalDensity.current
            .run { ConversationToolbar.expandedAdImageSize.toPx() }
            .toInt()
        // The displayed size grows from the collapsed to the expanded size as fraction rises. The
        // start corners stay rounded while the end corners flatten to square at fraction 1. The
        // error drawable is conversation_ad_placeholder only when fraction is exactly 1; every
        // other value, including intermediate ones, uses ad_placeholder.
        GlideImage(
            imageModel = ad?.image ?: "",
            modifier = Modifier
                .padding(start = lerp(WarpTheme.dimensions.space2, 0.dp, fraction))
                .size(lerp(ConversationToolbar.collapsedAdImageSize, ConversationToolbar.expandedAdImageSize, fraction))
                .clip(
                    shape = RoundedCornerShape(
                        topStart = WarpTheme.dimensions.space05,
                        topEnd = lerp(WarpTheme.dimensions.space05, 0.dp, fraction),
                        bottomEnd = lerp(WarpTheme.dimensions.space05, 0.dp, fraction),
                        bottomStart = WarpTheme.dimensions.space05,
                    ),
                ),
            requestOptions = {
                RequestOptions().override(requestSize)
            },
            contentDescription = stringResource(id = R.string.content_description_adimage),
            error = painterResource(
                id = if (fraction == 1.toFloat()) {
                    R.drawable.conversation_ad_placeholder
                } else {
                    R.drawable.ad_placeholder
                },
            ),
            previewPlaceholder = R.drawable.placeholder,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space15))
        // Without an ad, only this text follows the image, with no weighted column and no button.
        if (ad == null) {
            WarpText(
                modifier = Modifier,
                text = stringResource(R.string.inbox_ad_not_available_title),
                style = WarpTextStyle.Detail,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            // Weight 1 makes the text column take all remaining width, which pushes any button to
            // the end of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    modifier = Modifier,
                    text = ad.title ?: "",
                    style = WarpTextStyle.Caption,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WarpText(
                        modifier = Modifier,
                        text = ad.price ?: "",
                        style = WarpTextStyle.CaptionStrong,
                    )
                    // The spacer and ribbon are added only when the ad has a status.
                    ad.status?.let { status ->
                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
                        SoldRibbon(
                            text = status.text,
                            backgroundColor = status.ribbonColor,
                        )
                    }
                }
            }
            // Copied to a local so the null check below lets the click lambdas use it as non-null.
            val button = ad.button
            if (shouldShowButton && button != null) {
                // The wrapper is clickable without a ripple and calls the same handler as the
                // button. Taps on the leading spacer and end padding therefore also count as
                // button clicks. requiredHeight(IntrinsicSize.Max) sizes the row to its tallest
                // child.
                Row(
                    modifier =
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onButtonClick(button) },
                        )
                        .padding(end = WarpTheme.dimensions.space2)
                        .requiredHeight(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(modifier = Modifier.size(WarpTheme.dimensions.space2))
                    // Receives ad.button rather than the local copy, so its parameter stays
                    // nullable.
                    ConversationAdButton(
                        onClick = { onButtonClick(button) },
                        button = ad.button,
                    )
                }
            }
        }
    }
}

/**
 * A small primary button; a null button or null text gives an empty label.
 */
@Composable
private fun ConversationAdButton(
    onClick: () -> Unit,
    button: AdsProviderResults.Button?,
    modifier: Modifier = Modifier,
) {
    FinnButton(
        modifier = modifier,
        text = button?.text ?: "",
        onClick = onClick,
        style = ButtonStyle.Primary(ButtonSize.Small),
    )
}

/**
 * Each provided ad is shown twice, at the fraction 0 and fraction 1 extremes, separated by a
 * divider. All callbacks are no-ops, and the keyboard is closed so the non-tablet portrait check
 * can pass.
 */
@Composable
@Preview
private fun ConversationHeaderPreview(
    @PreviewParameter(AdPreviewParameterProvider::class) ad: Ad,
) {
    NMPTheme {
        Column {
            Surface {
                Column {
                    ConversationAdView(
                        fraction = 0f,
                        conversationAdState = ConversationAdState.Success(ad),
                        keyboardState = KeyboardState.Closed,
                        partner = createPartner(),
                        showAdBar = true,
                        navigateToAd = { },
                        trackShowAdButton = { },
                        trackAdButtonClick = { },
                    )
                    Divider()
                    ConversationAdView(
                        fraction = 1f,
                        conversationAdState = ConversationAdState.Success(ad),
                        keyboardState = KeyboardState.Closed,
                        partner = createPartner(),
                        showAdBar = true,
                        navigateToAd = { },
                        trackShowAdButton = { },
                        trackAdButtonClick = { },
                    )
                }
            }
        }
    }
}
