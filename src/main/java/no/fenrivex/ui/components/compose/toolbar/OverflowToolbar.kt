/*
 * Builds a toolbar on ComposeToolbar whose trailing menu button opens a dropdown of overflow
 * items. Its only state is whether the menu is open. The button sets it, and dismissing the menu
 * or choosing an entry clears it. Entry titles are string resources resolved during composition.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.icon.IconItem
import theme.FinnTheme

/** An entry of an OverflowToolbar's menu: its title and what choosing it does. */
data class OverflowItem(
    @StringRes val title: Int,
    val onClick: () -> Unit,
)

/**
 * A toolbar with a navigation icon, a [title] and a menu button that opens [overflowList].
 */
@Composable
fun OverflowToolbar(
    modifier: Modifier = Modifier,
    title: String,
    navigationIcon: IconItem,
    onNavigationIconClicked: () -> Unit,
    overflowList: List<OverflowItem>,
) {
    /**
     * Held in remember, so the menu stays open while the toolbar recomposes but goes back to
     * closed if the toolbar leaves composition.
     */
    var expanded by remember { mutableStateOf(false) }
    ComposeToolbar(
        modifier = modifier,
        leadingIcon = {
            IconButton(onClick = onNavigationIconClicked) {
                // A null tint on the navigation icon falls back to the theme's default icon
                // colour.
                Image(
                    painter = painterResource(navigationIcon.icon),
                    contentDescription = stringResource(navigationIcon.contentDescription),
                    colorFilter = ColorFilter.tint(navigationIcon.tint ?: FinnTheme.warpColors.icon.default),
                )
            }
        },
        title = { Text(text = title) },
        trailingIcon = {
            Box {
                IconButton(onClick = { expanded = true }) {
                    Image(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(FinnTheme.warpColors.icon.default),
                    )
                }
                // Placing the button and the menu in the same Box anchors the dropdown to the
                // button.
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // Each entry closes the menu before running its action. An action that
                    // navigates away or opens something else therefore starts with this menu
                    // closed.
                    overflowList.forEach { item ->
                        DropdownMenuItem(
                            onClick = {
                                expanded = false
                                item.onClick()
                            },
                        ) {
                            Text(text = stringResource(item.title))
                        }
                    }
                }
            }
        },
    )
}
