/*
 * Renders one row of a favorites-folder list: a leading image, the folder name and a pluralised
 * item count. The row asks the view model whether this folder is selected. That answer sets both
 * the animated background colour and whether a checked checkbox replaces the folder thumbnail. The
 * `disabled` flag dims the thumbnail and the name text. Taps and long presses are handed straight
 * to the caller's callbacks.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.util.pluralResource
import theme.FinnTheme

@Composable
internal fun FavoritesFolderItem(
    folder: FavoritesFolderData,
    disabled: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier,
    viewModel: FavoritesFolderViewModel
) {
    // Selection is looked up by folder id on each composition, and this one value drives both the
    // background and the leading icon below.
    val selectedVal = viewModel.isSelected(folder.folderid)
    // The background fades between the subtle and default colours whenever selection flips,
    // instead of switching at once; `.value` is the colour for the current frame.
    val backgroundColor = animateColorAsState(
        targetValue = if (selectedVal) {
            FinnTheme.warpColors.background.subtle
        } else {
            FinnTheme.warpColors.background.default
        },
        label = ""
    ).value
    // A tint is built only for disabled rows, and SrcAtop paints it over the image's own pixels
    // only. It feeds just the thumbnail branch, so a selected disabled row shows its checkbox
    // untinted.
    val colorFilter = if (disabled) {
        ColorFilter.tint(Color(0x77000000), blendMode = BlendMode.SrcAtop)
    } else {
        null
    }

    // The clickable modifier comes before padding, so the padded edges also respond to taps and
    // long presses. The 64dp minimum height keeps short rows at a steady size.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 64.dp)
            .combinedClickable(
                onLongClick = onLongPress,
                onClick = onClick
            )
            .fillMaxWidth()
            .background(color = backgroundColor)
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox uses the same 40dp size as the thumbnail, so the name and count do not
        // shift when selection toggles.
        if (selectedVal) {
            Image(
                modifier = Modifier.size(40.dp),
                painter = painterResource(id = no.fenrivex.dna.R.drawable.finn_checkbox_checked_enabled),
                contentDescription = null
            )
        } else {
            // The thumbnail is composed inside NMPTheme, and its corner radius, border width and
            // border colour come from WarpTheme rather than FinnTheme.
            NMPTheme {
                ImageWithNmpColorPlaceholder(
                    url = folder.image,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        ),
                    contentScale = ContentScale.Crop,
                    colorFilter = colorFilter
                )
            }
        }
        // Only the name dims when disabled; the count keeps its subtle colour either way.
        val textColor = if (disabled) {
            FinnTheme.warpColors.text.disabled
        } else {
            FinnTheme.warpColors.text.default
        }
        // The weight lets the name take all leftover width, which pushes the count to the row's
        // end; long names stay on one line and end in an ellipsis.
        Text(
            text = folder.name,
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingMedium)
                .weight(1f),
            color = textColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = FinnTheme.typography.bodyStrong
        )

        // `folder.num` is passed twice: once to pick the plural form and once as the format
        // argument. For example, a value of 1 picks the "one" form with 1 filled in.
        Text(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            text = pluralResource(
                pluralId = R.plurals.favourites_folder_size,
                quantity = folder.num,
                folder.num
            ),
            color = FinnTheme.warpColors.text.subtle,
            style = FinnTheme.typography.detail
        )
    }
}
