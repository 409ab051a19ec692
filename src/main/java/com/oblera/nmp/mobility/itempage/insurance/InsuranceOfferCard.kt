/*
 * Renders an insurance offer as a bordered card whose layout depends on the width available to it.
 * InsuranceOfferCard reads its constraints and passes the same PipOffer and Auth to either a
 * stacked narrow layout or a side-by-side wide layout. Both layouts reuse LogoCornerView for the
 * coloured logo panel, UspsView for the bullet list and ButtonsView for the two link buttons.
 * Tapping a button launches a coroutine that asks Auth to open that button's href with the current
 * Context.
 */
package com.oblera.nmp.mobility.itempage.insurance

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.finance.Button
import no.fenrivex.finance.PipOffer
import no.fenrivex.ui.components.compose.util.toColorOrNull
import org.koin.androidx.compose.get

/**
 * Auth defaults to an instance resolved through Koin's get(), so callers normally pass only the
 * offer.
 */
@Composable
fun InsuranceOfferCard(
    modifier: Modifier = Modifier,
    pipOffer: PipOffer?,
    auth: Auth? = get()
) {
    // A null offer renders nothing. Returning before NMPTheme and Card means no empty bordered
    // card is drawn.
    pipOffer ?: return

    NMPTheme {
        // BoxWithConstraints is here only to expose maxWidth for the layout breakpoint below.
        BoxWithConstraints {

            Card(
                modifier =
                    modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                shape = WarpTheme.shapes.roundedMedium,
                colors =
                    CardDefaults.cardColors(
                        containerColor = WarpTheme.colors.background.default
                    ),
                border =
                    BorderStroke(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default
                    )
            ) {
                // The this@BoxWithConstraints label reads the outer constraints rather than
                // anything from the Card's own scope. For example, a 400dp-wide preview takes the
                // narrow branch and a 700dp one takes the wide branch.
                if (this@BoxWithConstraints.maxWidth < 600.dp) {
                    NarrowInsuranceOfferCardView(pipOffer, auth)
                } else {
                    WideInsuranceOfferCardView(pipOffer, auth)
                }
            }
        }
    }
}

/**
 * Only the corners passed in are rounded; the rest stay square. Callers round the corners that
 * touch the card's own rounded corners, and fillMaxHeight stretches the panel to the height of the
 * surrounding row.
 */
@Composable
fun LogoCornerView(
    modifier: Modifier = Modifier,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    logoHref: String,
    logoBgColor: String,
) {
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(MaterialTheme.shapes.extraSmall.copy(
                topStart = CornerSize(topStart),
                topEnd = CornerSize(topEnd),
                bottomEnd = CornerSize(bottomEnd),
                bottomStart = CornerSize(bottomStart)
            ))
            .background(remember(logoBgColor) {
                // remember is keyed on logoBgColor, so the colour is parsed again only when the
                // string changes. A string that cannot be parsed falls back to black.
                logoBgColor.toColorOrNull() ?: Color.Black
            }),
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Inside only shrinks a logo that is too large and never enlarges a small
        // one. The same no-image drawable is shown while loading, on failure and in previews.
        GlideImage(
            imageModel = logoHref,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(8.dp),
            contentScale = ContentScale.Inside,
            placeHolder = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image),
            error = painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image),
            previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image
        )
    }
}

/**
 * Puts the title and logo side by side in one row, then stacks the bullet list and the buttons
 * below at full width.
 */
@Composable
fun NarrowInsuranceOfferCardView(
    offer: PipOffer,
    auth: Auth?,
) {
    Column {
        // IntrinsicSize.Max makes the row as tall as its tallest child. That lets the title box
        // and the logo panel both fill the same height, which is at least the logo's 80dp minimum.
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the title box all the width left after the fixed 134dp logo panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                WarpText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(16.dp),
                    style = WarpTextStyle.Title3,
                    text = offer.title,
                )
                // The divider is pinned to the bottom of the title box, so it separates the title
                // from the bullet list and stops at the logo panel.
                HorizontalDivider(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp)
                )
            }

            // The top-end corner meets the card's top-right corner, so it takes the same radius.
            // The bottom-start corner is rounded where the panel faces the title and bullet area.
            LogoCornerView(
                modifier = Modifier
                    .width(134.dp)
                    .heightIn(min = 80.dp),
                topEnd = WarpDimensions.borderRadius3,
                bottomStart = WarpDimensions.borderRadius3,
                logoHref = offer.logoHref,
                logoBgColor = offer.logoBgColor
            )
        }

        UspsView(
            modifier = Modifier.padding(16.dp),
            usps = offer.usps
        )

        // SpaceBetween pushes the secondary and primary buttons to opposite ends of the row.
        ButtonsView(
            modifier = Modifier.padding(16.dp),
            buttonModifier = Modifier.weight(1f),
            auth = auth,
            horizontalArrangement = Arrangement.SpaceBetween,
            offer = offer
        )
    }
}

/**
 * Renders two WarpButtons. Optionally specifies arrangement (default: START) and the minimum width
 * of the buttons (default: 150.dp).
 */
@Composable
fun ButtonsView(
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = Modifier,
    minButtonWidth: Dp = 150.dp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    offer: PipOffer, auth: Auth?) {
    // The scope is tied to this composable, so a launch still running when ButtonsView leaves the
    // composition is cancelled.
    val coroutineScope  = rememberCoroutineScope()
    val context = LocalContext.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.Top
    ) {
        // With a null auth, a tap still launches a coroutine, but the safe call skips opening the
        // link, so nothing happens. The secondary button comes first, so the primary button always
        // sits at the end of the row.
        WarpButton(
            modifier = buttonModifier.widthIn(min = minButtonWidth),
            style = WarpButtonStyle.Secondary,
            text = offer.moreOffersButton.text,
            onClick = { coroutineScope.launch { auth?.openExternalLink(context, offer.moreOffersButton.href) } }
        )

        // With both buttons at their 150dp minimum, this fixed gap makes the row need at least
        // 316dp before outer padding.
        Spacer(modifier = Modifier.width(16.dp))

        WarpButton(
            modifier = buttonModifier.widthIn(min = minButtonWidth),
            style = WarpButtonStyle.Primary,
            text = offer.primaryButton.text,
            onClick = { coroutineScope.launch { auth?.openExternalLink(context, offer.primaryButton.href) } }
        )
    }
}

/**
 * Renders the list of usps as bullet points.
 */
@Composable
fun UspsView(
    modifier: Modifier = Modifier,
    usps: List<String>?
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // A null list leaves the column empty. Each entry is shown as its own caption line
        // prefixed with a bullet character.
        usps?.forEach { usp ->
            WarpText(
                style = WarpTextStyle.Caption,
                text = "• $usp",
            )
        }
    }
}

/**
 * Puts a full-height logo panel on the left with the title, bullets and buttons stacked in a
 * column to its right.
 */
@Composable
fun WideInsuranceOfferCardView(
    offer: PipOffer,
    auth: Auth?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The top-start and bottom-start corners both meet the card's left corners, so both are
        // rounded. The 177dp minimum keeps the panel tall even when the text column is short.
        LogoCornerView(
            modifier = Modifier
                .width(128.dp)
                .heightIn(min = 177.dp),
            topStart = WarpDimensions.borderRadius3,
            bottomStart = WarpDimensions.borderRadius3,
            logoHref = offer.logoHref,
            logoBgColor = offer.logoBgColor
        )
        Column(modifier = Modifier.padding(16.dp)) {
            WarpText(
                modifier = Modifier.fillMaxWidth(),
                style = WarpTextStyle.Title3,
                text = offer.title,
            )
            Spacer(modifier = Modifier.height(16.dp))
            UspsView(usps = offer.usps)
            Spacer(modifier = Modifier.height(16.dp))
            // Arrangement.Absolute.Right keeps the buttons at the physical right edge whatever the
            // layout direction. No buttonModifier is passed, so each button keeps its own width of
            // at least 150dp.
            ButtonsView(
                modifier = Modifier,
                auth = auth,
                horizontalArrangement = Arrangement.Absolute.Right,
                offer = offer)
        }
    }
}

/**
 * The 400dp and 700dp widths fall on either side of the 600dp breakpoint, so these previews show
 * both layouts in light and dark mode.
 */
@Composable
@Preview(widthDp = 400, heightDp = 300)
@Preview(widthDp = 700, heightDp = 300)
@Preview(uiMode = UI_MODE_NIGHT_YES, widthDp = 400, heightDp = 300)
@Preview(uiMode = UI_MODE_NIGHT_YES, widthDp = 700, heightDp = 300)
fun InsuranceOfferCardPreview() {
    NMPTheme {
        var logoHref = "https://media.example/logos/pip/partner.svg"
        var logoBgColor= "#000000"
        InsuranceOfferCard(
            pipOffer = PipOffer(
                title = "BilForsikring - Bestill forsikringstilbud",
                logoHref = logoHref,
                logoBgColor = logoBgColor,
                primaryButton = Button(
                    text = "Bestill forsikringstilbud",
                    href = "https://test.example/test/url"
                ),
                moreOffersButton = Button(
                    text = "Gå til flere tilbud",
                    href = "https://test.example/test/url/all"
                ),
                usps = listOf(
                    "Lavest pris i Norge. All risiko - brann, ran og tyveri. Fri henteservice.",
                    "Ugyldiggjøres når kasko eller ansvar har erstattingsretten. Du kan bestille kasko hos oss samtidig."
                )
            )
        )

    }
}
