/*
 * Renders a selectable card for a shipping page, together with a content layout that can fill it.
 * ItemCard draws the bordered card shell, reports taps through onSelected and, while selected,
 * shows a caption strip under whatever content it is given. SelectableContent lays out a title,
 * rich text with an optional footnote, a checklist of detail titles, and a right-hand column
 * holding an optional badge and a tinted icon. Selection state belongs to the caller and only
 * reaches these composables through the selected parameter.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList

import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.adinput.shipping.api.Detail
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Tapping calls onSelected but does not change selected, so the card only looks selected after the
 * caller passes a new value back in. The roundedTop and roundedBottom flags let cards be stacked
 * as one group.
 */
@Composable
fun ItemCard(
    selected: Boolean = false,
    roundedTop: Boolean = true,
    roundedBottom: Boolean = true,
    subtitle: String? = null,
    onSelected: () -> Unit,
    selectableItem: @Composable () -> Unit,
) {
    // Without rounding the corner radius drops to zero, which gives square edges where two stacked
    // cards meet.
    val topRadius: Dp =
        if (roundedTop) {
            WarpTheme.dimensions.borderRadius3
        } else {
            0.dp
        }

    // This works independently of topRadius. For example, roundedTop = true and roundedBottom =
    // false gives borderRadius3 at the top and square bottom corners, which suits the first card
    // in a stack.
    val bottomRadius = if (roundedBottom) WarpTheme.dimensions.borderRadius3 else 0.dp
    // Apart from the subtitle strip, the border colour is the only visual sign of selection.
    val borderColor =
        if (selected) {
            WarpTheme.colors.border.primary
        } else {
            WarpTheme.colors.border.default
        }
    // With zero elevation there is no shadow, so the one-width border alone outlines the card.
    val elevation: CardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    val border: BorderStroke = BorderStroke(WarpTheme.dimensions.borderWidth1, borderColor)

    // The arguments go in the order topStart, topEnd, bottomEnd, bottomStart, so the top pair and
    // the bottom pair each share one radius.
    val cardShape = RoundedCornerShape(topRadius, topRadius, bottomRadius, bottomRadius)
    val cardColors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default)
    // selectable exposes a selected state for accessibility, and mergeDescendants folds all child
    // text into one semantics node, so the card is announced as a single item.
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .selectable(
                    selected = selected,
                    onClick = onSelected,
                )
                .semantics(mergeDescendants = true) {},
        shape = cardShape,
        colors = cardColors,
        elevation = elevation,
        border = border,
    ) {
        Column {
            selectableItem()
            // The strip needs both selection and text. A null or empty subtitle shows nothing,
            // even on a selected card.
            if (selected && subtitle.isNotNullOrEmpty()) {
                // animateContentSize animates size changes of the strip. The start inset is larger
                // than the end inset.
                WarpText(
                    text = subtitle,
                    style = WarpTextStyle.Caption,
                    modifier =
                        Modifier.animateContentSize()
                            .background(WarpTheme.colors.background.subtle)
                            .padding(
                                start = WarpTheme.dimensions.space6,
                                end = WarpTheme.dimensions.space2,
                                top = WarpTheme.dimensions.space1,
                                bottom = WarpTheme.dimensions.space1,
                            )
                            .fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Note that modifier is applied only to the icon, not to the root Column, and color only tints the
 * icon. A null iconRes leaves the icon area empty.
 */
@Composable
fun SelectableContent(
    modifier: Modifier = Modifier,
    color: Color,
    title: String,
    text: String,
    footnote: String? = null,
    details: PersistentList<Detail>,
    iconRes: Int?,
    iconContentDescription: String? = null,
    badge: String? = null,
) {
    Column {
        val colLeftPadding = WarpTheme.dimensions.space1

        // Intrinsic minimum height makes the row as tall as its tallest child, so the right-hand
        // Box can use fillMaxHeight to match the text column. This pins the badge to the top edge
        // and centres the icon on the full height.
        Row(
            modifier =
                Modifier.height(intrinsicSize = IntrinsicSize.Min).padding(start = colLeftPadding),
        ) {
            // With weight 1f the text column takes all width left over after the right-hand column
            // has been measured.
            Column(
                modifier =
                    Modifier
                        .wrapContentHeight()
                        .padding(top = WarpTheme.dimensions.space2)
                        .weight(weight = 1f),
            ) {
                WarpText(
                    text = title,
                    style = WarpTextStyle.BodyStrong,
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                )
                // The bottom gap is tighter (space1) when a checklist follows and wider (space2)
                // when the text is the last item.
                TextWithHtmlTags(
                    text = text,
                    style = WarpTextStyle.Caption,
                    footnote = footnote,
                    modifier =
                        Modifier.padding(
                            bottom =
                                if (details.isNotNullOrEmpty()) {
                                    WarpTheme.dimensions.space1
                                } else {
                                    WarpTheme.dimensions.space2
                                },
                        ),
                )
                // details is a non-null PersistentList, so this check only guards against an empty
                // list.
                if (details.isNotNullOrEmpty()) {
                    // Each detail becomes one row with a small check icon and its title. No other
                    // field of Detail is read.
                    details.forEach { detail ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier =
                                Modifier
                                    .padding(vertical = WarpTheme.dimensions.space05)
                                    .padding(end = WarpTheme.dimensions.space1)
                                    .wrapContentHeight(),
                        ) {
                            WarpIcon(
                                icon = WarpIconResources.check,
                                size = WarpTheme.dimensions.icon.small,
                            )
                            WarpText(
                                text = detail.title,
                                style = WarpTextStyle.Caption,
                                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                            )
                        }
                    }
                    // Adds a space2 gap below the last detail row, in place of the space2 bottom
                    // padding the text would get without details.
                    Spacer(Modifier.padding(top = WarpTheme.dimensions.space2))
                }
            }
            // fillMaxHeight takes its height from the intrinsic height fixed by the parent Row.
            Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                // Only a null badge is skipped, so an empty string would still draw an empty
                // coloured pill.
                if (badge != null) {
                    // Rounding only the bottomStart and topEnd corners turns the badge into a tab
                    // in the top-end corner, and the topEnd radius matches the card's own
                    // borderRadius3 corner.
                    WarpText(
                        text = badge,
                        style = WarpTextStyle.DetailStrong,
                        color = WarpTheme.colors.text.positive,
                        modifier =
                            Modifier
                                .align(Alignment.TopEnd)
                                .background(
                                    color = WarpTheme.colors.background.positiveSubtle,
                                    shape =
                                        RoundedCornerShape(
                                            bottomStart =
                                                WarpTheme.dimensions.borderRadius3,
                                            topEnd = WarpTheme.dimensions.borderRadius3,
                                        ),
                                )
                                .padding(
                                    horizontal = WarpTheme.dimensions.space1,
                                    vertical = WarpTheme.dimensions.space05,
                                ),
                    )
                }
                // The horizontal padding keeps this box 2 × space2 wide even when iconRes is null,
                // so the text column's width does not change with the icon.
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = WarpTheme.dimensions.space2)
                            .align(Alignment.Center),
                ) {
                    // vectorResource loads the drawable id as an ImageVector, and a null id skips
                    // the Icon entirely.
                    iconRes?.let {
                        Icon(
                            imageVector = ImageVector.vectorResource(it),
                            modifier = modifier,
                            tint = color,
                            contentDescription = iconContentDescription,
                        )
                    }
                }
            }
        }
    }
}
