package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.EditModeToolbar
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.toolbar.OverflowItem
import no.fenrivex.ui.components.compose.toolbar.OverflowToolbar

/**
 * The folder list toolbar outside edit mode: back navigation, the title and an overflow menu to
 * start selecting folders or select them all.
 */
@Composable
internal fun FavoritesFolderInactiveToolbar(
    onBackPressed: () -> Unit,
    onEditPressed: () -> Unit,
    onSelectAllPressed: () -> Unit,
) {
    OverflowToolbar(
        modifier = Modifier
            .padding(horizontal = WarpDimensions.space1)
            .padding(vertical = WarpDimensions.space1),
        title = stringResource(id = R.string.favorites_title),
        navigationIcon = IconItem.GoBack(WarpTheme.colors.icon.default),
        onNavigationIconClicked = onBackPressed,
        overflowList = persistentListOf(
            OverflowItem(R.string.favorites_folder_select_title, onEditPressed),
            OverflowItem(R.string.favorites_folder_select_all_title, onSelectAllPressed),
        ),
    )
}

/**
 * The folder list toolbar in edit mode: the number of selected folders, a button that leaves edit
 * mode and one that asks to delete the selection.
 */
@Composable
internal fun FavoritesFolderActiveToolbar(
    favoriteSelectedCount: Int,
    onCancelEditing: () -> Unit,
    onDeleteBookmarkPressed: () -> Unit,
) {
    EditModeToolbar(
        modifier = Modifier
            .padding(horizontal = WarpDimensions.space1)
            .padding(vertical = WarpDimensions.space1),
        itemsSelected = favoriteSelectedCount,
        onClearSelectionMode = onCancelEditing,
        onDeleteSelection = onDeleteBookmarkPressed,
    )
}

/**
 * The "create new folder" row: a plus sign lined up with the folder thumbnails and [text].
 * [shadow] lifts the row when it floats above the list.
 */
@Composable
internal fun CreateItem(
    text: String,
    shadow: Dp = 0.dp,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 64.dp)
            .fillMaxWidth()
            .shadow(shadow)
            .background(WarpTheme.colors.background.default)
            .clickable(onClick = onClick)
            .padding(horizontal = WarpDimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 40.dp is the folder thumbnail size, so the text lines up with the folder names.
        Column(
            modifier = Modifier.size(40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_plus_primary_12dp),
                modifier = Modifier.size(WarpDimensions.space2),
                tint = WarpTheme.colors.text.link,
                contentDescription = null,
            )
        }
        WarpText(
            modifier = Modifier.padding(start = WarpDimensions.space2),
            text = text,
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong,
        )
    }
}
