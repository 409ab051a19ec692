/*
 * Draws a loan offer card from a LoanOfferModel inside NMPTheme and a Surface. The layout is a
 * top-aligned Column: a title row with a logo box, an optional monthly payment, two links, and an
 * optional disclosure. Each link's click hands that button's href to the matching callback on the
 * model. Null fields of loanExample decide whether the payment and disclosure blocks, and their
 * spacers, appear at all.
 */
package com.oblera.nmp.mobility.itempage.offers

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.finance.PipOffer

@Composable
internal fun LoanOfferView(
    modifier: Modifier = Modifier,
    model: LoanOfferModel,
) {
    // The offer is read once per composition, and every value drawn below comes from it.
    val offer: PipOffer = model.pipOffer

    NMPTheme {
        Surface(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            color = WarpTheme.colors.background.subtle
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                // IntrinsicSize.Max makes the row as tall as its tallest child, so the title
                // centres against the logo box, which is at least 80dp tall.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(intrinsicSize = IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title all the width the fixed 160dp logo leaves. At a
                    // 360dp width, minus 2×16dp column padding, that is 328 − 160 = 168dp, less
                    // 4dp end padding.
                    WarpText(
                        text = offer.title,
                        style = WarpTextStyle.Title4,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 4.dp),
                    )

                    // Only topStart and topEnd get borderRadius3, and the logo values pass through
                    // from the offer unchanged.
                    LogoCornerView(
                        modifier = Modifier
                            .width(160.dp)
                            .heightIn(min = 80.dp),
                        topStart = WarpDimensions.borderRadius3,
                        topEnd = WarpDimensions.borderRadius3,
                        logoHref = offer.logoHref,
                        logoBgColor = offer.logoBgColor,
                        logoAlt = offer.logoAlt
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // The safe call yields null when loanExample or its text is missing. That skips
                // both the text and its spacer, so no stray 12dp gap is left.
                val monthlyPayment = offer.loanExample?.monthlyPaymentText
                if (monthlyPayment != null) {
                    WarpText(
                        text = monthlyPayment,
                        style = WarpTextStyle.Title4,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }

                val primaryButton = offer.primaryButton
                WarpLink(
                    text = primaryButton.text,
                    style = WarpTextStyle.Body,
                    trailingIcon = WarpIconResources.linkExternal,
                    onClick = { model.onPrimaryButtonClick(primaryButton.href) },
                )

                val moreOffersButton = offer.moreOffersButton
                // This link sets no trailing icon, unlike the primary link.
                WarpLink(
                    text = moreOffersButton.text,
                    style = WarpTextStyle.Body,
                    onClick = { model.onMoreOffersButtonClick(moreOffersButton.href) },
                )

                val disclosureText = offer.loanExample?.disclosureText
                if (disclosureText != null) {
                    // The spacer sits above the disclosure here, because the links add no gap
                    // below themselves. With no disclosure, the card ends right after the links.
                    Spacer(modifier = Modifier.height(12.dp))
                    WarpText(text = disclosureText, style = WarpTextStyle.Detail)
                }
            }
        }
    }
}

/**
 * The four previews cover light 360dp and 700dp, and night 400dp and 700dp, all with a fixed 350dp
 * height.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 350)
@Preview(showBackground = true, widthDp = 700, heightDp = 350)
@Preview(showBackground = true, widthDp = 400, heightDp = 350, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, widthDp = 700, heightDp = 350, uiMode = UI_MODE_NIGHT_YES)
@Composable
internal fun LoanOfferViewPreview() {
    NMPTheme {
        // Only the model from asModel() is passed, so the callbacks are whatever that conversion
        // sets.
        val model: LoanOfferModel = mobility_ItemPage_Offers_LoanUnavailable_Apikit_previewer_model.snapshot.asModel()
        LoanOfferView(
            model = model,
        )
    }
}
