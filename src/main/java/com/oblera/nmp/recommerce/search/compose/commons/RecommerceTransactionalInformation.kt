/*
 * Renders a listing's transactional labels, free shipping and buy now, in a result cell, picking
 * the layout from which of the two labels are present. When both exist, it measures the joined
 * text against the available width and chooses one row with a bullet, or a stacked column. When
 * only one exists, or none, the caller's shared rowHasTwoLineTransactionLabels flag adds vertical
 * space so that cells in a row can keep matching heights. The shouldShowInTwoLines callback is how
 * the caller learns that this cell went to two lines.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.recommerce.search.ui.cell.SecondaryLabelViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun RecommerceTransactionalInformation(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    isNewDesignEnabled: Boolean,
    rowHasTwoLineTransactionLabels: MutableState<Boolean> = mutableStateOf(false),
    shouldShowInTwoLines: () -> Unit = {},
) {
    // If labels is null nothing is emitted at all, not even the spacer from the empty case.
    resultEntry.labels?.run {
        // Only SecondaryLabelViewState entries with this exact id count; a missing label becomes
        // an empty string, which the branches below treat as absent.
        val freeShippingLabel = this
            .find { it is SecondaryLabelViewState && it.id == "seller_pays_shipping" }
            .let { (it as? SecondaryLabelViewState)?.text } ?: ""

        val buyNowLabel = this
            .find { it is SecondaryLabelViewState && it.id == "buy_now" }
            .let { (it as? SecondaryLabelViewState)?.text } ?: ""

        // Order matters: the both-present case must be tested before the single-label cases, since
        // each of those would also match when both are present.
        when {
            freeShippingLabel.isNotEmpty() && buyNowLabel.isNotEmpty() -> {
                val fullText = "$freeShippingLabel \u2022 $buyNowLabel"
                // The measurement uses the same detailStrong style the labels are drawn with, so
                // the width it returns matches the rendered text.
                val textMeasurer = rememberTextMeasurer()
                val style = WarpTheme.typography.detailStrong
                // BoxWithConstraints exposes constraints.maxWidth in pixels, the same unit as the
                // measured text size. For example, text 180 wide in a 160 box goes to two lines,
                // and an exact fit of 160 does too because the test is >=.
                BoxWithConstraints(
                    modifier = modifier
                        .fillMaxWidth()
                ) {
                    // Falls back to two lines when the combined label does not fit the available width
                    val showInTwoRows = textMeasurer.measure(
                        AnnotatedString(fullText),
                        style
                    ).size.width >= constraints.maxWidth

                    if (!showInTwoRows) {
                        CreateTransactionalLabelsRow(
                            modifier = modifier,
                            freeShippingLabel = freeShippingLabel,
                            buyNowLabel = buyNowLabel,
                            isNewDesignEnabled = isNewDesignEnabled
                        )
                    } else {
                        // This runs during composition, so it fires again on every recomposition
                        // that still chooses two lines.
                        shouldShowInTwoLines.invoke()
                        CreateTransactionalLabelsColumn(
                            modifier = modifier,
                            freeShippingLabel = freeShippingLabel,
                            buyNowLabel = buyNowLabel,
                            isNewDesignEnabled = isNewDesignEnabled
                        )
                    }
                }
            }

            // A single label is drawn alone, with no bullet.
            freeShippingLabel.isNotEmpty() -> {
                CreateTransactionalLabelItem(modifier, freeShippingLabel, isNewDesignEnabled, rowHasTwoLineTransactionLabels)
            }

            buyNowLabel.isNotEmpty() -> {
                CreateTransactionalLabelItem(modifier, buyNowLabel, isNewDesignEnabled, rowHasTwoLineTransactionLabels)
            }

            // Always true when reached, because the earlier branches cover every case with a
            // non-empty label.
            freeShippingLabel.isEmpty() && buyNowLabel.isEmpty() -> {
                if (rowHasTwoLineTransactionLabels.value) {
                    // With no labels, a spacer one line height tall is emitted only when the row
                    // is flagged as two-line.
                    Spacer(Modifier.height(scaledDp(WarpTheme.typography.detailStrong.lineHeight.value.dp)))
                }
            }
        }
    }
}

/**
 * Stacks the two labels, one per line, each capped at a single line. The caller's modifier goes on
 * each text, while the column just fills the width.
 */
@Composable
fun CreateTransactionalLabelsColumn(
    modifier: Modifier,
    freeShippingLabel: String,
    buyNowLabel: String,
    isNewDesignEnabled: Boolean,
) {
    // The new design aligns left (Start); the old one aligns right (End), both for the items and
    // inside each text.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isNewDesignEnabled) Alignment.Start else Alignment.End,
    ) {
        WarpText(
            text = freeShippingLabel,
            modifier = modifier,
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
            textAlign = if (isNewDesignEnabled) TextAlign.Start else TextAlign.End,
        )
        WarpText(
            text = buyNowLabel,
            modifier = modifier,
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
            textAlign = if (isNewDesignEnabled) TextAlign.Start else TextAlign.End,
        )
    }
}

/**
 * Lays out the labels on one line as label, bullet, label. The spaces are added to the label
 * strings rather than given as layout spacing.
 */
@Composable
fun CreateTransactionalLabelsRow(
    modifier: Modifier,
    freeShippingLabel: String,
    buyNowLabel: String,
    isNewDesignEnabled: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isNewDesignEnabled) Arrangement.Start else Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = "$freeShippingLabel ",
            modifier = modifier,
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
            textAlign = if (isNewDesignEnabled) TextAlign.Start else TextAlign.End,
        )
        // The bullet uses plain Text with detailStrong shrunk to 6.sp, so it sits smaller than the
        // labels around it.
        Text(
            text = "\u2022",
            color = WarpTheme.colors.text.positive,
            style = WarpTheme.typography.detailStrong.copy(
                fontSize = 6.sp
            )
        )
        WarpText(
            text = " $buyNowLabel",
            modifier = modifier,
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
            textAlign = if (isNewDesignEnabled) TextAlign.Start else TextAlign.End,
        )
    }
}


/**
 * Draws one label. When the row is flagged as two-line, a spacer two line heights tall is placed
 * in the same box, so the box is at least that tall and lines up with cells that stack both
 * labels.
 */
@Composable
fun CreateTransactionalLabelItem(
    modifier: Modifier,
    text: String,
    isNewDesignEnabled: Boolean,
    rowHasTwoLineTransactionLabels: MutableState<Boolean>
) {
    BoxWithConstraints {
        WarpText(
            text = text,
            modifier = modifier,
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.DetailStrong,
            maxLines = 1,
            textAlign = if (isNewDesignEnabled) TextAlign.Start else TextAlign.End,
        )
        // Box children overlap, so this spacer sets a minimum height rather than adding space
        // below the text.
        if (rowHasTwoLineTransactionLabels.value) {
            Spacer(Modifier.height(scaledDp((WarpTheme.typography.detailStrong.lineHeight.value * 2).dp)))
        }
    }
}


/**
 * This preview shows only the theme wrapper, with no content inside it.
 */
@Preview
@Composable
fun Test() {
    NMPTheme{
    }
}
