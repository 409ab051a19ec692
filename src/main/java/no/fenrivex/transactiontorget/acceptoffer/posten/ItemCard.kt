/*
 * Renders a full-width, tappable card row with a caller-supplied selection decoration on the left,
 * a bold title above detail text, and an optional tinted icon on the right. Each edge's corner
 * rounding is switched separately, so a card can have square corners on one side. The caller owns
 * the selected flag: taps only call onSelected, and the border colour changes once the caller
 * recomposes with a new value.
 */
package no.fenrivex.transactiontorget.acceptoffer.posten

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
internal fun ItemCard(
    modifier: Modifier = Modifier,
    iconTint: Color,
    title: String,
    text: String,
    iconRes: Int?,
    selected: Boolean = false,
    roundedTop: Boolean = true,
    roundedBottom: Boolean = true,
    onSelected: (() -> Unit),
    selectionDecoration: (@Composable () -> Unit),
) {

    // A radius of 0.dp squares off both corners on that edge. For example, roundedTop=false with
    // roundedBottom=true gives square top corners and rounded bottom ones.
    val topRadius = if (roundedTop) WarpTheme.dimensions.borderRadius3 else 0.dp
    val bottomRadius = if (roundedBottom) WarpTheme.dimensions.borderRadius3 else 0.dp

    // The border colour is the only visual sign of selection drawn here.
    val borderColor = if (selected) {
        WarpTheme.colors.border.primary
    } else {
        WarpTheme.colors.border.default
    }
    val backgroundColor = WarpTheme.colors.background.default
    val border = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)
    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart, so each radius covers
    // both corners of one horizontal edge.
    val shape = RoundedCornerShape(topRadius, topRadius, bottomRadius, bottomRadius)

    // Elevation 0 leaves the border as the card's only outline, and the whole card is the tap
    // target through selectable.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .selectable(selected = selected, onClick = onSelected),
        shape = shape,
        backgroundColor = backgroundColor,
        border = border,
        elevation = 0.dp,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The decoration is drawn with no padding of its own, so its size and spacing are up
            // to the caller.
            selectionDecoration.invoke()
            // weight(1f) gives the text column all width left after the decoration and icon, so
            // long text wraps instead of pushing the icon off.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = WarpTheme.dimensions.space2)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                WarpText(
                    title,
                    Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.BodyStrong,
                )
                TextWithHtmlTags(text, style = WarpTextStyle.Detail)
            }
            // The padded Box is laid out even when iconRes is null, so the right side still keeps
            // space2 of padding.
            Box(
                modifier = Modifier.padding(WarpTheme.dimensions.space2),
                contentAlignment = Alignment.TopStart
            ) {
                if (iconRes != null) {
                    // A null contentDescription makes accessibility services treat the icon as
                    // decorative.
                    Icon(
                        painterResource(id = iconRes),
                        contentDescription = null,
                        modifier = Modifier,
                        tint = iconTint
                    )
                }
            }
        }
    }
}
