/*
 * Compose building blocks for rows in a global search list: a section header with an optional
 * link-styled detail, a row frame, leading images and icons, middle text columns, trailing icons
 * or text, and a favourite heart toggle. SearchResultRow supplies the clickable, padded and
 * coloured frame, and it takes the other pieces through its RowScope body slot. The functions keep
 * no state of their own. Colours, type styles and sizes come from FinnTheme, except the two image
 * functions, which read WarpTheme values inside an NMPTheme block. Every text is capped by
 * MAX_LINES and truncated with an ellipsis.
 */
package no.fenrivex.android.ui.globalsearch.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

import theme.FinnTheme

/**
 * Shared line cap for every Text in these components; with TextOverflow.Ellipsis, a long title or
 * detail is cut to one line ending in an ellipsis instead of wrapping.
 */
const val MAX_LINES = 1

@Composable
fun SearchHeader(title: String, detail: String? = null, onClick: () -> Unit = {}) {
    // The divider is emitted before the row, so each header also separates its section from
    // whatever sits above it.
    GlobalSearchDivider()
    // SpaceBetween places the title at the start edge and, when present, the detail at the end
    // edge; with no detail, the title simply sits at the start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Marking the title as a heading lets screen-reader users jump between sections by
        // heading.
        Text(
            modifier = Modifier.semantics { heading() },
            text = title,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES,
        )
        // Only a null check guards the detail, so an empty string still produces a clickable but
        // empty Text; the default onClick does nothing.
        if (detail != null) {
            Text(
                modifier = Modifier.clickable {
                    onClick()
                },
                text = detail,
                color = FinnTheme.warpColors.text.link,
                style = FinnTheme.typography.detailStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES,
            )
        }
    }
}

@Composable
fun SearchMiddleText(label: AnnotatedString, detail: String? = null) {
    Column(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label is an AnnotatedString, so any spans the caller attaches are drawn as given,
        // unlike the plain String detail below.
        Text(
            text = label,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES,
        )
        // The subtitle line is skipped for both null and empty detail, so single-line results take
        // no extra height.
        if (detail.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingXSmall,
                ),
                text = detail,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES,
            )
        }
    }
}

@Composable
fun SearchResultRow(
    onClick: (() -> Unit)? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    topPadding: Dp = FinnTheme.dimensions.paddingSmall,
    bottomPadding: Dp = FinnTheme.dimensions.paddingMediumSmall,
    onDelete: (() -> Unit)? = null,
    body: @Composable RowScope.() -> Unit,
) {
    // The label is resolved here because stringResource is composable and cannot be called inside
    // the semantics block below.
    val deleteTextResId = R.string.delete
    val deleteText = stringResource(id = deleteTextResId)
    // Modifier order matters: background and clickable come before the paddings, so the colour and
    // the touch and ripple area cover the padded edges too.
    Row(
        modifier = Modifier
            .background(color = FinnTheme.warpColors.background.default)
            .fillMaxWidth()
            .clickable {
                // The row is clickable even when onClick is null; a tap then does nothing, yet it
                // still shows the click feedback.
                onClick?.invoke()
            }
            .padding(top = topPadding, bottom = bottomPadding)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            .semantics {
                // Exposes deletion as an accessibility action when a delete handler is given
                this.customActions = (
                    if (onDelete != null) listOf(
                        CustomAccessibilityAction(
                            label = deleteText,
                            action = {
                                onDelete()
                                true
                            },
                        ),
                    ) else {
                        // With no delete handler, an empty list is set, so screen readers offer no
                        // delete action for that row.
                        listOf()
                    }
                )
            },
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) { body() }
}

@Composable
fun SearchTrailingIcon() {
    Row(
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A non-interactive external-link marker; it has a content description, so screen readers
        // announce it as part of the row.
        Image(
            painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_link_external),
            contentDescription = stringResource(id = R.string.open_in_browser),
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
            colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
        )
    }
}

@Composable
fun SearchTrailingIconButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(start = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // clearAndSetSemantics with an empty block removes this button and its icon description
        // from the accessibility tree; screen readers then neither announce nor focus it, and only
        // touch can trigger onClick.
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(FinnTheme.dimensions.iconSizeSmall)
                .clearAndSetSemantics {},
            content = {
                Icon(
                    painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_link_external),
                    contentDescription = stringResource(id = R.string.open_in_browser),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            },
        )
    }
}

@Composable
fun SuggestionMiddleText(title: String?, color: Color, detail: String?) {
    // Both lines are optional, so when title and detail are null or empty, the column is empty but
    // still keeps its horizontal padding.
    Column(
        modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        if (title.isNotNullOrEmpty()) {
            // The caller chooses the title colour, unlike the other text helpers here, which take
            // their colours from the theme.
            Text(
                text = title,
                color = color,
                style = FinnTheme.typography.captionStrong,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES,
            )
        }
        if (detail.isNotNullOrEmpty()) {
            Text(
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingXSmall,
                ),
                text = detail,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
                overflow = TextOverflow.Ellipsis,
                maxLines = MAX_LINES,
            )
        }
    }
}

@Composable
fun SearchLeadingIcon() {
    // Decorative only: a null contentDescription keeps the icon out of screen-reader output.
    Image(
        modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
        painter = painterResource(id = no.fenrivex.styles.R.drawable.ic_search_primary_24dp),
        contentDescription = null,
        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.subtle),
    )
}

@Composable
fun SearchTrailingText(text: String?) {
    // Nothing is emitted for null or empty text, so the row takes no space or padding for a
    // missing trailing value.
    if (!text.isNullOrEmpty()) {
        Text(
            modifier = Modifier.padding(
                top = FinnTheme.dimensions.paddingXSmall,
                end = FinnTheme.dimensions.paddingSmall,
            ),
            text = text,
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.detail,
            overflow = TextOverflow.Ellipsis,
            maxLines = MAX_LINES,
        )
    }
}

@Composable
fun FilledFavoriteButton(id: Long, hearted: Boolean, onClick: ((Long) -> Unit)? = null) {
    // The click passes back the item id, so one handler can serve many rows; with a null handler,
    // a tap does nothing.
    IconButton(
        onClick = { onClick?.invoke(id) },
        modifier = Modifier
            .size(19.dp)
            .semantics {
                // The selected semantics lets accessibility services report the heart as on or
                // off, because the content description is the same in both states.
                selected = hearted
            },
    ) {
        Icon(
            painter = painterResource(
                id = if (hearted) {
                    no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_filled_24dp
                } else {
                    no.fenrivex.favorites.ui.R.drawable.ic_favourite_heart_primary_outline_24dp
                },
            ),
            contentDescription = stringResource(id = no.fenrivex.favorites.ui.R.string.favorites_ui_accessibility_heart_icon),
            tint = if (hearted) {
                FinnTheme.warpColors.icon.primary
            } else {
                Color.Unspecified
            },
        )
    }
}

@Composable
fun SearchLeadingImage(imgUrl: String, shape: Shape) {
    // The WarpTheme dimensions and colours in the border are read inside this NMPTheme block, not
    // under FinnTheme.
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = imgUrl,
            modifier =
            Modifier
                .size(64.dp)
                .clip(shape)
                .border(width = WarpTheme.dimensions.borderWidth1, color = WarpTheme.colors.border.default, shape = shape),
            false,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun SuggestionLeadingImage(imgUrl: String) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = imgUrl,
            modifier =
            Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(6.dp)),
            false,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun GlobalSearchDivider() {
    // SearchHeader calls this, so every section header draws this line above itself.
    Divider(
        color = FinnTheme.warpColors.surface.sunken,
        thickness = FinnTheme.dimensions.dividerMedium,
    )
}
