/*
 * Reusable Compose pieces for the make-offer flow: a header, an ad summary row, an error screen, a
 * loading overlay and a tappable price estimate. Errors start as an error code. getErrorData turns
 * the code into an ErrorCodeData of resource ids, and ErrorLayout resolves those ids into a
 * Header, an illustration and a button whose click goes back to the caller. Spacing, colors,
 * shapes and icon sizes come from WarpTheme. The preview wraps its content in NMPTheme.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.api.Ad
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Stacks the title over the subtitle with a space1 gap. Only the title is marked as a semantic
 * heading, so accessibility navigation by headings lands on it and not on the subtitle.
 */
@Composable
fun Header(title: String, subTitle: String){
    WarpText(
        text = title,
        modifier = Modifier.semantics { heading() },
        style = WarpTextStyle.Title2
    )
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    WarpText(text = subTitle, style = WarpTextStyle.Body)
}

/**
 * A null ad does not fail. Each field falls back to an empty string or a null URL, so the row
 * shows blank texts and uses the no-picture description. mergeDescendants makes accessibility
 * services treat title, price and image as one node.
 */
@Composable
fun BidInfo(ad: Ad?) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 3 and 1 split the row's width so the text column gets three quarters and the
        // thumbnail box one quarter.
        Column(
            modifier = Modifier.weight(3f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // One line with an ellipsis keeps a long title from wrapping and making the row
            // taller.
            WarpText(
                text = ad?.title ?: "",
                style = WarpTextStyle.Body,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            WarpText(text = ad?.priceString ?: "", style = WarpTextStyle.BodyStrong)
        }

        Row(
            modifier = Modifier
                .background(Color.Transparent)
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clip and border use the same rounded shape with borderRadius3, so the border follows
            // the clipped corners of the space6-sized thumbnail.
            ImageWithNmpColorPlaceholder(
                url = ad?.image,
                modifier = Modifier
                    .size(WarpTheme.dimensions.space6)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    ),
                contentDescription = if (ad?.image?.isEmpty() != false) {
                    // The condition isEmpty() != false is true when image is null (the safe call
                    // yields null) and when it is empty. Only a non-empty URL gets the picture
                    // description.
                    stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_no_picture)
                } else {
                    stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_picture)
                }
            )
        }
    }
}

/**
 * The caller's modifier goes to the inner full-size column, not the outer Box. The title,
 * subtitle, icon and button texts are resolved here from resource ids, so each one must be a valid
 * string or vector resource.
 */
@Composable
fun ErrorLayout(
    modifier: Modifier = Modifier,
    errorCodeData: ErrorCodeData,
    onButtonClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
                Header(
                    stringResource(errorCodeData.title),
                    stringResource(errorCodeData.subtitle)
                )
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
                // The illustration gets an empty description, so the header texts are what convey
                // the error.
                Image(
                    imageVector = ImageVector.vectorResource(errorCodeData.icon),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space8)
                )
            }
            // This weighted spacer with fill set to true takes all leftover height, which pushes
            // the button to the bottom of the column below the header and illustration.
            Spacer(Modifier.weight(1f, true))
            WarpButton(
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                onClick = { onButtonClick() },
                text = stringResource(id = errorCodeData.buttonTitle),
                style = WarpButtonStyle.Primary
            )
        }
    }
}

/**
 * The outer Box ignores the modifier parameter and always fills the available space with the
 * default background at 50% alpha. The caller's modifier reaches only the column that centers the
 * spinner.
 */
@Composable
fun LoadingLayout(modifier: Modifier = Modifier) {
    Box(
        modifier = Modifier
            .fillMaxSize().background(
                WarpTheme.colors.background.default.copy(alpha = 0.5f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
        }
    }
}

/**
 * The whole row, text and info icon together, is one click target that calls totalPriceClicked.
 * priceEstimate.text is drawn through TextWithHtmlTags in link color, and altText becomes its
 * content description.
 */
@Composable
fun TotalPriceEstimate(
    priceEstimate: TextData,
    modifier: Modifier = Modifier,
    totalPriceClicked: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { totalPriceClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextWithHtmlTags(
            text = priceEstimate.text,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
            style = WarpTextStyle.BodyStrong,
            color = WarpTheme.colors.text.link,
            contentDescription = priceEstimate.altText
        )
        WarpIcon(
            icon = WarpIconResources.info,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.primary,
        )
    }
}

/**
 * Renders MakeOfferScreen once for each MakeOfferPageData the provider yields, with no-op
 * callbacks. The arguments are positional, so they depend on the order of MakeOfferScreen's
 * parameters.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun ErrorLayoutPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) makeOfferPageData: MakeOfferPageData,
) {
    NMPTheme {
        MakeOfferScreen(
            {},
            {},
            {},
            {},
            1,
            7,
            false,
            makeOfferPageData.getBidViewNextButtonTitle(false),
            false,
            true,
            true
        ) {}
    }
}

// A sold ad gets its own texts and icon; every other error code falls back to the generic ones
fun getErrorData(errorCode: Int?): ErrorCodeData {
    // The sold code is read once and compared in all four fields. Any other value, including null,
    // takes the generic branch in every field. For example, a null errorCode gives
    // generic_error_title, generic_error_description, ic_generic_error and the shared cancel
    // string.
    val adIsSold = ErrorResponse.ErrorCode.AD_IS_SOLD.value
    return ErrorCodeData(
        if (errorCode == adIsSold) R.string.make_offer_payment_error_title else R.string.generic_error_title,
        if (errorCode == adIsSold) R.string.make_offer_payment_error_description else R.string.generic_error_description,
        if (errorCode == adIsSold) R.drawable.ic_man else R.drawable.ic_generic_error,
        if (errorCode == adIsSold) R.string.make_offer_payment_error_btn_text else no.fenrivex.dna.R.string.cancel
    )
}
