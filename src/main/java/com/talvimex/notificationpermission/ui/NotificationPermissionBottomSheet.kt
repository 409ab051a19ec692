/*
 * Renders the notification-permission prompt as a modal bottom sheet with a centred title, three
 * icon-and-text rows, an allow button and a secondary not-now button.
 * NotificationPermissionBottomSheet puts NotificationBottomSheetContent inside the sheet, and the
 * content draws each row through NotificationPermissionItem. The composables keep no state of
 * their own. Every user action leaves through a callback, so the caller decides whether the sheet
 * stays on screen.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.notificationpermission.R

/**
 * The sheet stays shown while this composable is in the composition. The buttons do not close it,
 * so hiding it after onAllowClick or onNotNowClick is up to the caller, as it is after onDismiss.
 */
@Composable
fun NotificationPermissionBottomSheet(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest fires when the user swipes the sheet down or taps outside it. It is
    // separate from the not-now button.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = WarpTheme.colors.background.default
    ) {
        NotificationBottomSheetContent(onAllowClick, onNotNowClick)
    }
}

/**
 * Holds the sheet body without the sheet container, so it can also be composed on its own.
 */
@Composable
fun NotificationBottomSheetContent(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
) {
    // Scrolls vertically so the buttons stay reachable on a short screen or with a large font
    // scale.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fills the full width so that TextAlign.Center centres the title, even though the column
        // aligns its children to the start.
        WarpText(
            text = stringResource(R.string.notification_permission_sheet_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                ),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center
        )
        NotificationPermissionItem(
            WarpIconResources.bell,
            stringResource(R.string.notification_permission_sheet_item1)
        )
        Spacer(modifier = Modifier.size(WarpTheme.dimensions.space4))
        NotificationPermissionItem(
            WarpIconResources.feedback,
            stringResource(R.string.notification_permission_sheet_item2)
        )
        Spacer(modifier = Modifier.size(WarpTheme.dimensions.space4))
        NotificationPermissionItem(
            WarpIconResources.searchFavorites,
            stringResource(R.string.notification_permission_sheet_item3)
        )
        Spacer(modifier = Modifier.size(WarpTheme.dimensions.space4))
        // Has zero top padding because the spacer above it already gives the gap.
        WarpButton(
            text = stringResource(R.string.notification_permission_sheet_positive_button),
            onClick = onAllowClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = 0.dp, bottom = 0.dp
                )
        )
        // Its space1 top padding separates it from the allow button, and its space4 bottom padding
        // keeps it off the sheet edge.
        WarpButton(
            text = stringResource(R.string.notification_permission_sheet_negative_button),
            onClick = onNotNowClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    bottom = WarpTheme.dimensions.space4
                ),
            style = WarpButtonStyle.Secondary
        )
    }
}

@Composable
fun NotificationPermissionItem(icon: WarpIconResource, text: String) {
    // Indented by space4, which is wider than the space2 used by the title and buttons. The icon
    // and text are centred vertically against each other.
    Row(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space4, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            icon = icon,
            size = WarpTheme.dimensions.icon.large
        )
        WarpText(
            text = text,
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2)
        )
    }
}
