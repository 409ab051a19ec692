/*
 * Renders two receipt layouts with Jetpack Compose: a buyer cost breakdown built from
 * TransactionCosts and a seller payout receipt built from Receipt. Each draws a divider and a bold
 * title, then a series of label/value rows through ReceiptItem. Neither wraps its output in a
 * container, so the caller must place it in a vertical layout such as the Column used by the
 * previews. Buyer rows are optional and left out when null, while all four seller rows are always
 * drawn. Amounts are shown exactly as given, with no sums worked out here.
 */
package no.fenrivex.transactiontorget.common

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Receipt
import no.fenrivex.transactiontorget.buyerbiddetails.Fees
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.selleraddetails.ReceiptItems

@Composable
fun BuyerReceipt(costs: TransactionCosts) {
  HorizontalDivider(
    modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
    thickness = WarpTheme.dimensions.borderWidth1,
    color = WarpTheme.colors.border.default,
  )
  // Unlike the divider, which pads every side by space2, the title pads only start, end and
  // bottom, so it sits close to the divider.
  WarpText(
    costs.title,
    modifier = Modifier.padding(
      start = WarpTheme.dimensions.space2,
      end = WarpTheme.dimensions.space2,
      bottom = WarpTheme.dimensions.space1,
    ),
    style = WarpTextStyle.BodyStrong,
  )
  // Each fee is drawn only when present, and the order of these blocks sets the row order: bid,
  // safe payment, shipping, shipping insurance, warranty insurance.
  costs.fees.makeOfferBid?.let {
    ReceiptItem(title = it.text, value = it.amountString)
  }
  costs.fees.safePayment?.let {
    ReceiptItem(
      title = it.text,
      value = it.amountString,
    )
  }
  costs.fees.shipping?.let {
    ReceiptItem(title = it.text, value = it.amountString)
  }
  costs.fees.insuranceShipping?.let {
    ReceiptItem(title = it.text, value = it.amountString)
  }

  costs.fees.insuranceWarranty?.let {
    ReceiptItem(title = it.text, value = it.amountString)
  }
  // This gap is drawn even when total is null, so it can still appear before a refund row or at
  // the end.
  Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
  costs.fees.total?.let {
    // The buyer total is bold in both label and value, unlike the seller total further down.
    ReceiptItem(title = it.text, style = WarpTextStyle.BodyStrong, value = it.amountString, valueStyle = WarpTextStyle.BodyStrong)
  }
  // The refund's spacer sits inside the let, so the extra gap only appears when there is a refund
  // row, which is coloured negative on both sides.
  costs.fees.refund?.let {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    ReceiptItem(
      title = it.text,
      color = WarpTheme.colors.text.negative,
      value = it.amountString,
      valueColor = WarpTheme.colors.text.negative,
    )
  }
}

@Composable
fun ReceiptItem(
  title: String,
  style: WarpTextStyle? = WarpTextStyle.Body,
  color: Color = WarpTheme.colors.text.default,
  value: String,
  valueStyle: WarpTextStyle? = WarpTextStyle.Body,
  valueColor: Color = WarpTheme.colors.text.default,
) {
  // mergeDescendants makes accessibility services read the label and value as one element; the
  // empty block adds no other properties.
  Row(
    modifier = Modifier
      .padding(
        horizontal = WarpTheme.dimensions.space2,
        vertical = WarpTheme.dimensions.space025,
      )
      .semantics(
        mergeDescendants = true,
      ) {},
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    WarpText(title, style = style, color = color)
    // The weighted spacer takes all leftover width in the Row, which pushes the value to the end
    // edge and keeps the title at the start.
    Spacer(modifier = Modifier.weight(1f))
    // Only the value goes through TextWithHtmlTags, so amounts can carry markup such as bold or
    // strikethrough prices, while titles stay plain text.
    TextWithHtmlTags(value, style = valueStyle, color = valueColor)
  }
}

@Composable
fun Receipt(receipt: Receipt) {
  HorizontalDivider(
    modifier = Modifier.fillMaxWidth().padding(
      start = WarpTheme.dimensions.space2,
      end = WarpTheme.dimensions.space2,
      top = WarpTheme.dimensions.space2,
    ),
    thickness = WarpTheme.dimensions.borderWidth1,
    color = WarpTheme.colors.border.default,
  )

  WarpText(
    receipt.title,
    modifier = Modifier.padding(
      start = WarpTheme.dimensions.space2,
      end = WarpTheme.dimensions.space2,
      top = WarpTheme.dimensions.space2,
      bottom = WarpTheme.dimensions.space1,
    ),
    style = WarpTextStyle.BodyStrong,
  )
  // A null payoutDate becomes an empty string, so this padded text line is still emitted and the
  // layout keeps the same shape.
  TextWithHtmlTags(
    receipt.payoutDate.orEmpty(),
    modifier = Modifier.padding(
      start = WarpTheme.dimensions.space2,
      end = WarpTheme.dimensions.space2,
      bottom = WarpTheme.dimensions.space1,
    ),
  )
  ReceiptItem(title = receipt.items.bid.text, value = receipt.items.bid.amountString)
  ReceiptItem(
    title = receipt.items.shipping.text,
    value = receipt.items.shipping.amountString,
  )
  Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
  // The VAT row uses the smaller Detail style and the subtle colour on both sides, set apart from
  // the rows above by the spacer.
  ReceiptItem(
    title = receipt.items.vat.text,
    style = WarpTextStyle.Detail,
    color = WarpTheme.colors.text.subtle,
    value = receipt.items.vat.amountString,
    valueStyle = WarpTextStyle.Detail,
    valueColor = WarpTheme.colors.text.subtle,
  )

  // Only the label is bold here; the value keeps the default Body style.
  ReceiptItem(
    title = receipt.items.total.text,
    style = WarpTextStyle.BodyStrong,
    value = receipt.items.total.amountString,
  )
}

/**
 * The two annotations render each preview twice, once light on a white background and once in
 * night mode.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun ReceiptPreview() {
  val receipt = Receipt(
    title = "Your receipt",
    payoutDate = "<b>Dato:</b> 14.08.2024",
    items = ReceiptItems(
      bid = Fee(text = "Price of item", amountString = "999 kr"),
      shipping = Fee(text = "Shipping with provider", amountString = "-39 kr"),
      vat = Fee(text = "Herav MVA. (25%)", amountString = "9,75 kr"),
      total = Fee(text = "Total payout", amountString = "1078 kr"),
    ),
  )

  NMPTheme {
    // The Column stacks the siblings that Receipt emits, because Receipt has no container of its
    // own.
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Receipt(receipt)
    }
  }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BuyerReceiptPreview() {
  // Every fee is filled, including both insurance fields and refund, so each optional row and the
  // refund spacer appear in the preview; the markup-laden amounts test how TextWithHtmlTags
  // renders.
  val receipt =
    TransactionCosts(
      title = "Title",
      fees = Fees(
        makeOfferBid = Fee(text = "Price of item", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        safePayment = Fee(text = "Safe Payment", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        shipping = Fee(text = "Shipping", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        total = Fee(text = "Total", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        refund = Fee(text = "Refund", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        insuranceShipping = Fee(text = "Insurance", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
        insuranceWarranty = Fee(text = "Warranty", amountString = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>"),
      ),

    )

  NMPTheme {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      BuyerReceipt(receipt)
    }
  }
}
