/*
 * Draws a vertical status timeline for transaction steps in Compose. getCircleParameters and
 * getLineParameters turn a step's state, its index and the step list into drawing parameters.
 * TimelineNode takes those parameters and paints a circle, a connecting line, a border and an icon
 * or a number behind its content. TimelineNodeComponents fills that content with the step's title,
 * text, optional boxes, a QR image and action links. Every link tap is passed to onClick as a link
 * string, which is empty when the action has no link.
 */
package no.fenrivex.transactiontorget.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.TransactionStep

import theme.TypographyDimens

/**
 * Paints all decoration in drawBehind, so it sits under the content inside the same Box. The
 * circle's bounding square starts at the box's top-left corner, with its centre at (radius,
 * radius). Content goes to the right of the circle because the modifier handed to content has
 * startSpace of start padding.
 */
@Composable
fun TimelineNode(
    startSpace: Dp = WarpTheme.dimensions.space5,
    bottomSpace: Dp = WarpTheme.dimensions.space4,
    circleParameters: CircleParameters,
    lineParameters: LineParameters?,
    isLast: Boolean,
    content: @Composable BoxScope.(Modifier) -> Unit
) {
    // The connecting line uses the theme's border width. The ring border uses its own fixed 1.5.dp
    // width.
    val circleLineStrokeWidth = WarpTheme.dimensions.borderWidth1
    val borderStrokeWidth = 1.5.dp

    // painterResource is composable, so it must be resolved here and not inside the drawBehind
    // lambda.
    val painter = circleParameters.icon?.let { painterResource(it) }

    val textMeasurer = rememberTextMeasurer()
    // The number is drawn in the medium font at the detail text size. Its colour falls back to the
    // default text colour when the step gives none.
    val fontFamily = FontFamily(Font(R.font.font_medium))
    val textSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE
    val numberColor = circleParameters.numberColor ?: WarpTheme.colors.text.default
    val style = TextStyle(
        color = numberColor,
        fontSize = textSize,
        fontFamily = fontFamily
    )
    val textToDraw = circleParameters.number
    // Measurement is redone only when the number text changes. The result is used only to centre
    // the text on the circle.
    val textLayoutResult = remember(textToDraw) {
        // When there is no number, the layout result is null, and the text-drawing step is
        // skipped.
        textToDraw?.let { textMeasurer.measure(it, style) }
    }

    Box(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .wrapContentSize()
            .drawBehind {
                // toPx needs the draw scope's density, so the radius is converted inside the
                // lambda.
                val circleRadiusPx: Float = circleParameters.radius.toPx()
                drawCircle(
                    color = circleParameters.backgroundColor,
                    radius = circleRadiusPx,
                    center = Offset(x = circleRadiusPx, y = circleRadiusPx)
                )

                // The line is drawn before the border and the icon so both paint over it. It runs
                // down the circle's centre x from 3×radius, one radius below the circle's bottom
                // edge, to 24 raw pixels above the box's bottom. With a 10px radius it starts at
                // y=30.
                lineParameters?.let {
                    drawLine(
                        brush = it.brush,
                        start = Offset(x = circleRadiusPx, y = circleRadiusPx * 3),
                        end = Offset(x = circleRadiusPx, y = this.size.height - 24),
                        strokeWidth = circleLineStrokeWidth.toPx()
                    )
                }

                // The ring's radius is cut by half the stroke width because a stroke is centred on
                // its path. With a 10dp radius and a 1.5dp stroke, the path sits at 9.25dp, so the
                // outer edge lands on the filled circle's 10dp edge.
                circleParameters.strokeColor?.let {
                    drawCircle(
                        color = it,
                        radius = circleRadiusPx - (borderStrokeWidth.toPx() / 2),
                        center = Offset(x = circleRadiusPx, y = circleRadiusPx),
                        style = Stroke(width = borderStrokeWidth.toPx())
                    )
                }

                // The painter is shifted by half its intrinsic size so the icon is centred on the
                // circle. It is tinted gray when the step gives no icon colour.
                if (painter != null) {
                    translate(
                        left = circleRadiusPx - painter.intrinsicSize.width / 2f,
                        top = circleRadiusPx - painter.intrinsicSize.height / 2f
                    ) {
                        with(painter) {
                            draw(
                                size = painter.intrinsicSize,
                                colorFilter = ColorFilter.tint(circleParameters.iconColor ?: Color.Gray),
                            )
                        }
                    }
                }

                // The text's top-left is placed so the text's centre meets the circle's centre.
                // For example, radius 30px and a 12×16px layout give an offset of (24, 22).
                // width/2 is integer division on the layout's Int size.
                if (textToDraw != null && textLayoutResult != null) {
                    val (width, height) = textLayoutResult.size
                    drawText(
                        textMeasurer,
                        textToDraw,
                        Offset(circleRadiusPx - width / 2, circleRadiusPx - height / 2),
                        style
                    )
                }
            }
    ) {
        // The last node gets no bottom padding, so no empty space trails after the final step.
        content(
            Modifier.padding(
                start = startSpace,
                bottom = if (!isLast) bottomSpace else 0.dp
            )
        )
    }
}

/**
 * Shows a link-coloured label followed by an external-link icon. Tapping anywhere in the row calls
 * onClick.
 */
@Composable
fun ExternalBrowserLink(
    text: String,
    onClick: () -> Unit
) {
    // clickable comes after the top padding, so the padded strip above the row is not part of the
    // tap target.
    Row(
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space2)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text,
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong
        )
        // The icon's description tells screen-reader users that the link opens in a browser.
        Icon(
            painter = painterResource(id = R.drawable.ic_external_link_16dp),
            contentDescription = stringResource(id = R.string.opens_in_browser),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space1
            ),
            tint = WarpTheme.colors.icon.primary
        )
    }
}

/**
 * Stacks the step's parts from top to bottom. Each optional part appears only when its field is
 * non-null, and most optional parts are preceded by a space2 spacer.
 */
@Composable
internal fun TimelineNodeComponents(
    modifier: Modifier,
    transactionStep: TransactionStep,
    contentDescription: String,
    onClick: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        WarpText(
            modifier = Modifier
                .semantics {
                    // The caller's description comes before the title with one space between them.
                    // For example, "Step 2" and "Shipped" are read as "Step 2 Shipped".
                    this.contentDescription =
                        contentDescription + " " + transactionStep.title
                },
            text = transactionStep.title,
            style = WarpTextStyle.BodyStrong,
        )
        TextWithHtmlTags(
            transactionStep.text,
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space05
            )
        )
        // When an info box exists, the trackParcel action becomes its action button. If that
        // action has no link, onClick receives an empty string.
        transactionStep.infoBox?.let { infoBox ->
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            WarpBox(
                icon = {},
                message = infoBox.text,
                actionText = transactionStep.actions?.trackParcel?.text,
                onActionSelected = {
                    onClick(transactionStep.actions?.trackParcel?.link ?: "")
                },
            )
        }

        // The border comes before the padding in the chain, so the padding lies inside the rounded
        // border around the code.
        transactionStep.parcelCode?.let { parcelCode ->
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            TextWithHtmlTags(
                parcelCode,
                modifier = Modifier
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(
                            WarpTheme.dimensions.borderRadius3
                        )
                    )
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    ),
                style = WarpTextStyle.Title3,
            )
        }

        transactionStep.qrCode?.let { qrCode ->
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            val qrCodeContentDescription =
                stringResource(id = no.fenrivex.transactiontorget.R.string.qr_code_content_desc)
            // Glide loads whatever model qrCode holds into a fixed space14 square. The square is
            // cropped to fill and clipped to the same rounded shape as its border.
            GlideImage(
                imageModel = qrCode,
                modifier = Modifier
                    .size(size = WarpTheme.dimensions.space14)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clip(
                        shape = RoundedCornerShape(
                            WarpTheme.dimensions.borderRadius3
                        )
                    ),
                contentScale = ContentScale.Crop,
                contentDescription = qrCodeContentDescription
            )
        }

        // The trackParcel link appears here only when there is no info box, because the info box
        // already shows it as its action. This keeps the same action from appearing twice.
        transactionStep.actions?.trackParcel?.let { action ->
            if (transactionStep.infoBox == null) {
                ExternalBrowserLink(
                    text = action.text ?: "",
                    onClick = { onClick(action.link ?: "") }
                )
            }
        }

        // The remaining actions each become a link in this fixed order: read more, customer
        // support, QR code, pickup date. A missing label becomes empty text, and a missing link
        // passes "" to onClick.
        transactionStep.actions?.readMore?.let { action ->
            ExternalBrowserLink(
                text = action.text ?: "",
                onClick = { onClick(action.link ?: "") }
            )
        }

        transactionStep.actions?.contactCustomerSupport?.let { action ->
            ExternalBrowserLink(
                text = action.text ?: "",
                onClick = { onClick(action.link ?: "") }
            )
        }

        transactionStep.actions?.goToQRCode?.let { action ->
            ExternalBrowserLink(
                text = action.text ?: "",
                onClick = { onClick(action.link ?: "") }
            )
        }

        transactionStep.actions?.changePickupDate?.let { action ->
            ExternalBrowserLink(
                text = action.text ?: "",
                onClick = { onClick(action.link ?: "") }
            )
        }

        // The drop-off title is followed by one dash-prefixed line for each service point. A null
        // list shows only the title.
        transactionStep.dropOff?.let { dropOff ->
            WarpText(
                text = dropOff.title,
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space1)
            )
            dropOff.servicePoints?.forEach { point ->
                WarpText(
                    text = "- " + point.text,
                    modifier = Modifier
                        .padding(top = WarpTheme.dimensions.space025)
                )
            }
        }

    }
}

/**
 * Maps the step's state to the circle's look. COMPLETED and a null state get a filled primary
 * circle with no ring; the check icon appears for COMPLETED only. All other states get a
 * default-background circle with a ring. CURRENT has a primary ring and link-coloured number,
 * which sets the active step apart. CURRENT, FUTURE and WITHDRAWN show the 1-based position, so
 * index 0 shows "1". STOPPED and CANCELED show a cancelled icon and no number.
 */
@Composable
internal fun getCircleParameters(
    transactionStep: TransactionStep,
    index: Int
): CircleParameters {
    val circleSize = 10.dp
    val backgroundColor =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED,
            null,
            -> WarpTheme.colors.icon.primary
            TransactionStep.TransactionStepState.STOPPED,
            TransactionStep.TransactionStepState.CANCELED,
            TransactionStep.TransactionStepState.FUTURE,
            TransactionStep.TransactionStepState.WITHDRAWN,
            TransactionStep.TransactionStepState.CURRENT,
            -> WarpTheme.colors.background.default
        }
    val strokeColor =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED,
            null,
            -> null
            TransactionStep.TransactionStepState.CURRENT -> WarpTheme.colors.border.primary
            TransactionStep.TransactionStepState.FUTURE -> WarpTheme.colors.border.default
            TransactionStep.TransactionStepState.WITHDRAWN -> WarpTheme.colors.border.default
            TransactionStep.TransactionStepState.CANCELED,
            TransactionStep.TransactionStepState.STOPPED,
            -> WarpTheme.colors.border.default
        }
    val icon =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED -> no.fenrivex.transactiontorget.R.drawable.ic_check
            TransactionStep.TransactionStepState.FUTURE -> null
            TransactionStep.TransactionStepState.WITHDRAWN -> null
            TransactionStep.TransactionStepState.STOPPED,
            TransactionStep.TransactionStepState.CANCELED,
            -> no.fenrivex.ui.components.R.drawable.ic_cancelled

            TransactionStep.TransactionStepState.CURRENT,
            null,
            -> null
        }
    val iconColor =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED -> WarpTheme.colors.icon.inverted
            TransactionStep.TransactionStepState.FUTURE -> null
            TransactionStep.TransactionStepState.WITHDRAWN -> null
            TransactionStep.TransactionStepState.CANCELED,
            TransactionStep.TransactionStepState.STOPPED,
            -> WarpTheme.colors.icon.subtle

            TransactionStep.TransactionStepState.CURRENT,
            null,
            -> null
        }
    val number =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED,
            null,
            -> null
            TransactionStep.TransactionStepState.STOPPED,
            TransactionStep.TransactionStepState.CANCELED,
            -> null

            TransactionStep.TransactionStepState.CURRENT -> (index + 1).toString()
            TransactionStep.TransactionStepState.FUTURE -> (index + 1).toString()
            TransactionStep.TransactionStepState.WITHDRAWN -> (index + 1).toString()
        }
    val textColorNumber =
        when (transactionStep.state) {
            TransactionStep.TransactionStepState.COMPLETED,
            null,
            -> null
            TransactionStep.TransactionStepState.STOPPED,
            TransactionStep.TransactionStepState.CANCELED,
            -> null

            TransactionStep.TransactionStepState.CURRENT -> WarpTheme.colors.text.link
            TransactionStep.TransactionStepState.FUTURE -> WarpTheme.colors.text.default
            TransactionStep.TransactionStepState.WITHDRAWN -> WarpTheme.colors.text.default
        }
    // The arguments are passed by position, so their order must match CircleParameters'
    // constructor.
    return CircleParameters(
        circleSize,
        backgroundColor,
        strokeColor,
        icon,
        iconColor,
        number,
        textColorNumber
    )
}


/**
 * Returns null when no line should be drawn below the step. A lone CANCELED or STOPPED step gets
 * no line. Any other lone step gets a line that fades from the subtle colour to transparent. In a
 * longer list, every step except the last gets a solid line, so with three steps, indices 0 and 1
 * get lines and index 2 does not.
 */
@Composable
internal fun getLineParameters(
    transactionStep: TransactionStep,
    steps: List<TransactionStep>,
    index: Int
): LineParameters? {
    // Every branch below assigns this value, so the null start only matters as a placeholder.
    var lineParameters: LineParameters? = null
    if ((transactionStep.state == TransactionStep.TransactionStepState.CANCELED
            || transactionStep.state == TransactionStep.TransactionStepState.STOPPED)
        && steps.size == 1
    ) {
        // Hide the line if we are in canceled or stopped state and have only 1 step
        lineParameters = null
    } else {
        if (steps.size == 1) {
            // With endY at positive infinity, the gradient spans down to the bottom of the drawn
            // area, so the line trails off toward the node's end.
            lineParameters =
                LineParameters(
                    brush =
                    Brush.verticalGradient(
                        colors =
                        listOf(
                            WarpTheme.colors.icon.subtle,
                            colorResource(R.color.transparent)
                        ),
                        startY = 0f,
                        endY = Float.POSITIVE_INFINITY
                    )
                )
        } else if (index == steps.lastIndex) {
            lineParameters = null
        } else {
            // Both gradient colours are the same, so the brush draws a solid subtle line.
            lineParameters =
                LineParameters(
                    brush =
                    Brush.verticalGradient(
                        colors =
                        listOf(
                            WarpTheme.colors.icon.subtle,
                            WarpTheme.colors.icon.subtle
                        ),
                        startY = 0f,
                        endY = Float.POSITIVE_INFINITY
                    )
                )
        }
    }
    return lineParameters
}
