/*
 * Renders the selection-mode toolbar without state of its own. The caller owns the selection and
 * passes only its count and two callbacks. The title and the delete button's enabled state and
 * tint all come from that count.
 */
package no.fenrivex.android.favorites.view

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.android.favorites.R
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import theme.FinnTheme

/**
 * The toolbar shown while items are being selected: a close button that leaves selection mode,
 * the number of selected items, and a delete button that is only enabled with a selection.
 */
@Composable
fun EditModeToolbar(
    modifier: Modifier = Modifier,
    itemsSelected: Int,
    onClearSelectionMode: () -> Unit,
    onDeleteSelection: () -> Unit,
) {
    // The title passes the count to the format string as text, so with 3 selected the resource
    // gets "3".
    ComposeToolbar(
        modifier = modifier,
        leadingIcon = {
            IconButton(onClick = onClearSelectionMode) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        },
        title = {
            WarpText(
                text = stringResource(R.string.favorites_toolbar_title_count, itemsSelected.toString()),
                style = WarpTextStyle.Title3,
            )
        },
        trailingIcon = {
            IconButton(onClick = onDeleteSelection, enabled = itemsSelected > 0) {
                // The tint repeats the enabled check so a disabled button also looks disabled.
                // With itemsSelected 0 the button ignores taps and uses the disabled icon colour.
                // With 2 it takes taps and uses the default colour.
                Icon(
                    imageVector = Icons.Filled.Delete,
                    contentDescription = null,
                    tint = if (itemsSelected > 0) {
                        FinnTheme.warpColors.icon.default
                    } else {
                        FinnTheme.warpColors.icon.disabled
                    },
                )
            }
        },
    )
}
