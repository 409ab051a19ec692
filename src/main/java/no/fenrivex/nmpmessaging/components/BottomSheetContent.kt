/*
 * Builds the inbox bottom sheet as a full-width lazy column with rounded top corners. Its first
 * item stacks a drag-handle icon, the caller's header and a divider, and its second item renders
 * the caller's actions. A separate clickable icon-and-text row is offered as a building block for
 * those actions. Both functions take their colours and spacing from the Warp theme.
 */
package no.fenrivex.nmpmessaging.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.R

@Composable
fun InboxBottomSheet(
    header: @Composable () -> Unit,
    actions: @Composable () -> Unit,
) {
    // Background comes before padding, so the rounded colour fills the full width while the
    // content is inset by space3 on each side.
    LazyColumn(
        modifier = Modifier
            .background(
                WarpTheme.colors.background.default,
                shape = RoundedCornerShape(
                    topStart = 28.dp,
                    topEnd = 28.dp
                )
            )
            .fillMaxWidth()
            .padding(horizontal = WarpDimensions.space3),
    ) {
        // Handle, header and divider share one lazy item, so they compose and scroll as a single
        // unit.
        item {
            // Drag handle
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(36.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.handle),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = WarpDimensions.space1),
                    tint = WarpTheme.colors.icon.default,
                )
            }
            header()
            Divider(
                modifier = Modifier.padding(vertical = WarpDimensions.space1),
                color = WarpTheme.colors.border.default
            )
        }
        // Actions form a single item, so however many rows the caller emits, they are composed
        // together rather than lazily one by one.
        item {
            actions()
        }
    }
}

@Composable
fun BottomSheetItem(
    vector: ImageVector,
    text: String,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the whole padded row responds to taps and shows the
    // ripple. The end padding is a fixed 18.dp while the other sides use Warp spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                start = WarpDimensions.space1,
                top = WarpDimensions.space2,
                end = 18.dp,
                bottom = WarpDimensions.space2
            ),
        horizontalArrangement = Arrangement.Absolute.spacedBy(WarpDimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description leaves the text label as what accessibility services read.
        Icon(
            imageVector = vector,
            modifier = Modifier.size(WarpDimensions.icon.default),
            contentDescription = null,
            tint = WarpTheme.colors.icon.default
        )
        WarpText(
            text = text,
        )
    }
}
