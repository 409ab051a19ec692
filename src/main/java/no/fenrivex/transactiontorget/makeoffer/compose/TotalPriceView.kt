/*
 * Renders a price-estimate sheet from a PriceEstimate: a full-width icon, a titled list of service
 * steps with dotted step markers, a divider, then one row per fee present and a bolder total row.
 * TotalPriceContent is the entry point. It passes each service detail to ServiceInfoStepLine,
 * which pairs StepIndicator (dots drawn by DrawCircle) with caption text. It passes each fee's
 * text and amountTextData to PriceItem, or to TotalPrice for the total. Nothing is remembered
 * between compositions, and every row comes from the PriceEstimate passed in.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.api.PaymentInfo
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.api.ServiceInfo
import no.fenrivex.transactiontorget.makeoffer.api.ServiceInfoDetails
import no.fenrivex.transactiontorget.makeoffer.data.TextData

import no.fenrivex.dna.R

/**
 * Sample data for the IDE preview. Both insurance fees are null, so their rows are skipped and the
 * sheet shows three fee rows and a total. The three details produce two full step markers and one
 * final single dot.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
fun TotalPriceContentPreview() {
    val listDetails = listOf(
        ServiceInfoDetails("Trygg betaling med Vipps eller kort"),
        ServiceInfoDetails("Varen sendes til deg"),
        ServiceInfoDetails(
            "Du har 24 timer på å sjekke varen før pengene utbetales til selger",
        ),
    )
    val serviceInfo = ServiceInfo(
        title = "Fiks ferdig frakt og betaling",
        details = listDetails,
    )

    // The same HTML markup is reused as the first argument of each sample fee, with a coloured
    // span and a deleted older price, so the preview exercises TextWithHtmlTags.
    val bidFee = PaymentInfo(
        "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        text = "Pris på vare",
        amount = null,
    )

    val safePaymentFee = PaymentInfo(
        "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        text = "Trygg betaling",
        amount = null,
    )

    val shippingFee = PaymentInfo(
        "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        text = "Estimert frakt",
        amount = null,
    )

    val totalFee = PaymentInfo(
        "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        text = "Estimert totalpris",
        amount = 238.0,
    )

    val fees = Fees(
        bid = bidFee,
        safePayment = safePaymentFee,
        shipping = shippingFee,
        insuranceShipping = null,
        insuranceWarranty = null,
        total = totalFee,
    )

    val priceEstimate = PriceEstimate(
        text = "Totalt fra 238 kr med Fiks ferdig",
        altText = "",
        serviceInfo = serviceInfo,
        fees = fees,
    )

    NMPTheme {
        TotalPriceContent(priceEstimate = priceEstimate)
    }
}

@Composable
fun PriceItem(
    title: String,
    value: TextData,
) {
    // mergeDescendants lets accessibility services read the title and its value as one item
    // instead of two separate ones.
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space05)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(title, style = WarpTextStyle.Body)
        // The weighted spacer takes all leftover width, which pushes the value to the row's end
        // edge whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))
        // altText goes in as the content description, so the spoken text can differ from the
        // rendered markup.
        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}

@Composable
fun PriceTitle(title: String?) {
    // heading() marks this row as a heading, so screen-reader users can jump to it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2)
            .semantics { heading() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpIcon(icon = WarpIconResources.shipping)
        // A null title becomes empty text, while the shipping icon is still shown.
        WarpText(
            title ?: "",
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            style = WarpTextStyle.BodyStrong,
        )
    }
}

@Composable
fun StepIndicator(isLast: Boolean) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val borderColor = WarpTheme.colors.border.default

        // The first dot is larger; the last step shows only that dot
        repeat(4) {
            // On a non-last step the loop draws four dots: one of borderRadius3, then three of
            // borderRadius1, each after a space05 gap. They form a trail leading down to the next
            // step.
            val radius = if (it == 0) {
                WarpTheme.dimensions.borderRadius3
            } else {
                WarpTheme.dimensions.borderRadius1
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            DrawCircle(radius, borderColor)
            // repeat is inline, so return@Column leaves the whole column after the first dot. The
            // last step therefore gets no trailing dots below it.
            if (isLast && it == 0) {
                return@Column
            }
        }
    }
}

@Composable
private fun DrawCircle(
    radius: Dp,
    borderColor: Color,
) {
    // The Dp passed as radius sets the canvas side. drawCircle with no radius uses half the
    // smaller side, so the drawn dot's diameter equals that Dp.
    Canvas(modifier = Modifier.size(radius)) {
        drawCircle(color = borderColor)
    }
}

@Composable
fun ServiceInfoStepLine(
    title: String,
    isLast: Boolean = false,
) {
    // Top alignment keeps the first dot level with the top of the caption when the caption wraps
    // onto several lines.
    Row(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        StepIndicator(isLast = isLast)
        WarpText(
            title,
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space15),
            style = WarpTextStyle.Caption,
        )
    }
}

@Composable
fun TotalPrice(
    title: String,
    value: TextData,
) {
    // Same layout as PriceItem but with larger vertical padding and a strong title style, so the
    // total stands apart from the fee rows above it.
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space15)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText(title, style = WarpTextStyle.BodyStrong)
        Spacer(modifier = Modifier.weight(1f))
        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}
@Composable
fun TotalPriceContent(priceEstimate: PriceEstimate) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
    ) {
        Icon(
            ImageVector.vectorResource(id = no.fenrivex.charcoal.R.drawable.handle_new),
            contentDescription = stringResource(id = R.string.close),
            modifier = Modifier.fillMaxWidth(),
            tint = WarpTheme.colors.icon.subtle,
        )
        // When serviceInfo is null the title falls back to empty text and the detail list below
        // draws nothing.
        PriceTitle(title = priceEstimate.serviceInfo?.title)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        // isLast is true only for index size − 1. With three details, indices 0 and 1 get four
        // dots each and index 2 gets one dot.
        priceEstimate.serviceInfo?.details?.forEachIndexed { index, details ->
            ServiceInfoStepLine(details.title, isLast = index == priceEstimate.serviceInfo.details.size - 1)
        }
        HorizontalDivider(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
        )
        // run makes Fees the receiver. Each null fee is skipped, and a null text becomes an empty
        // title. Rows always follow this order, with total last. If fees itself is null, nothing
        // appears under the divider.
        priceEstimate.fees?.run {
            bid?.let { PriceItem(bid.text ?: "", bid.amountTextData) }
            safePayment?.let { PriceItem(safePayment.text ?: "", safePayment.amountTextData) }
            shipping?.let { PriceItem(shipping.text ?: "", shipping.amountTextData) }
            insuranceShipping?.let { PriceItem(insuranceShipping.text ?: "", insuranceShipping.amountTextData) }
            insuranceWarranty?.let { PriceItem(insuranceWarranty.text ?: "", insuranceWarranty.amountTextData) }
            total?.let { TotalPrice(total.text ?: "", total.amountTextData) }
        }
    }
}
