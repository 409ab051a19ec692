/*
 * Renders one selectable shipping option as a card. The top row holds a caller-supplied selection
 * decoration, a bold title, an HTML body and an optional tinted icon; below it, each detail gets
 * its own checkmarked line. The caller owns the selected flag and handles taps through onSelected,
 * while the card only shows that flag through its border colour. isFirst and isLast round just the
 * outer corners, so cards stacked in a list read as one grouped block.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import no.fenrivex.adinput.ad.editor.shipping.api.Detail
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * When iconRes is null the trailing Box still draws, so its padding keeps the title column's width
 * the same whether or not an icon is shown.
 */
@Composable
fun ItemCard(
    modifier: Modifier = Modifier,
    iconTint: Color,
    title: String,
    text: String,
    details: List<Detail>,
    @DrawableRes iconRes: Int?,
    iconContentDesc: String? = null,
    selected: Boolean = false,
    isFirst: Boolean = true,
    isLast: Boolean = true,
    onSelected: () -> Unit,
    selectionDecoration: @Composable () -> Unit
) {
    val type = FinnTheme.typography
    val decorationColor: Color
    val elevation = FinnTheme.dimensions.elevationNone
    val stroke: BorderStroke

    // Example: isFirst true and isLast false gives small rounded top corners and square bottom
    // corners, which fits the top card of a stack; a lone card with both true is rounded all
    // round.
    val top = if (isFirst) FinnTheme.dimensions.cornerSmall else FinnTheme.dimensions.cornerNone
    val bottom = if (isLast) FinnTheme.dimensions.cornerSmall else FinnTheme.dimensions.cornerNone
    val shape = RoundedCornerShape(top, top, bottom, bottom)

    // decorationColor is a val assigned exactly once in each branch; a when over a Boolean with
    // both cases is exhaustive, so this deferred initialisation compiles.
    when (selected) {
        true -> {
            decorationColor = FinnTheme.colors.decorationPrimaryBlue
        }
        false -> {
            decorationColor = FinnTheme.colors.decorationSubtle
        }
    }
    // The stroke colour is the only selection cue this function draws itself; any radio-style
    // marker has to come from selectionDecoration.
    stroke = BorderStroke(FinnTheme.dimensions.strokeSmall, decorationColor)

    // selectable makes the whole card the click target and exposes its selected state, and the
    // merged semantics let accessibility services read title, text and icon as one node.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .selectable(
                selected = selected,
                onClick = onSelected
            )
            .semantics(mergeDescendants = true) {
            },
        shape = shape,
        border = stroke,
        elevation = elevation
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                selectionDecoration()
                // weight(1f) gives this column all the width the decoration and icon leave free,
                // which pushes the icon Box to the end of the row.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingXSmall),
                        text = title,
                        color = FinnTheme.colors.textPrimary,
                        style = type.bodyStrong
                    )
                    // The gap under the body is smaller when details follow, because each detail
                    // row adds its own top padding.
                    val bottomPadding =
                        if (details.isNotNullOrEmpty()) FinnTheme.dimensions.paddingSmall else FinnTheme.dimensions.paddingMedium
                    // factory creates the TextView once. update runs again on recomposition, so a
                    // changed text is parsed anew from HTML each time.
                    AndroidView(
                        modifier = Modifier.padding(bottom = bottomPadding),
                        factory = {
                            TextView(it).apply {
                                // Without this movement method, anchors in the parsed HTML would
                                // show as links but would not respond to taps.
                                movementMethod = LinkMovementMethod.getInstance()
                                setTextAppearance(no.fenrivex.dna.R.style.FinnType_Detail)
                            }
                        },
                        update = {
                            it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        })
                }
                Box(
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (iconRes != null) {
                        Icon(
                            painter = painterResource(iconRes),
                            contentDescription = iconContentDesc,
                            modifier = Modifier,
                            tint = iconTint
                        )
                    }
                }
            }
            // An empty details list draws no rows and no trailing spacer; the body's larger bottom
            // padding covers that case instead.
            if (details.isNotNullOrEmpty()) {
                details.forEach {
                    Row(
                        modifier = Modifier
                            .padding(
                                start = FinnTheme.dimensions.paddingLarge,
                                top = FinnTheme.dimensions.paddingXSmall,
                                end = FinnTheme.dimensions.paddingMedium
                            )
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(no.fenrivex.transactiontorget.R.drawable.ic_check),
                            contentDescription = null,
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium)
                        )
                        Text(
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMediumSmall),
                            text = it.title,
                            color = FinnTheme.colors.textPrimary,
                            style = type.body
                        )
                    }
                }
                // This gap closes the card after the last detail row with the same paddingMedium
                // used when there are no details.
                Spacer(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium))
            }
        }
    }
}
