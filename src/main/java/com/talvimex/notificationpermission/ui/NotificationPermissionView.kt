/*
 * Builds three versions of a notification-permission card: the request, the granted notice and the
 * denied notice. Each public function picks a string resource and a set of text buttons and passes
 * them to one private card. That card stacks the message above a row holding the buttons. The
 * callbacks only go to the buttons; the caller must hide the card or open the settings itself.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.notificationpermission.R

/**
 * Asks the user to turn notifications on. onClose hides the card.
 */
@Composable
fun NotificationPermission(onClose: () -> Unit) {
    // Offers only a dismiss button. Its label is the same resource the denied version uses.
    NotificationPermissionCard(
        text = stringResource(R.string.notification_permission_sheet_title),
        actions = { TextButton(onClick = onClose) { Text(stringResource(R.string.notification_permission_sheet_negative_button)) } },
    )
}

/**
 * Tells the user notifications are on.
 */
@Composable
fun NotificationPermissionGranted() {
    // With empty actions the row under the text stays empty, so this version has nothing to press.
    NotificationPermissionCard(text = stringResource(R.string.notification_permission_granted), actions = {})
}

/**
 * Tells the user notifications are off; onSettings opens the system settings to turn them on.
 */
@Composable
fun NotificationPermissionDenied(onSettings: () -> Unit, onClose: () -> Unit) {
    // The buttons sit left to right in the order they are called here: settings first, then
    // dismiss.
    NotificationPermissionCard(
        text = stringResource(R.string.notification_permission_denied),
        actions = {
            TextButton(onClick = onSettings) { Text(stringResource(R.string.notification_permission_settings)) }
            TextButton(onClick = onClose) { Text(stringResource(R.string.notification_permission_sheet_negative_button)) }
        },
    )
}

@Composable
private fun NotificationPermissionCard(text: String, actions: @Composable () -> Unit) {
    // Full width with theme padding. spacedBy puts one theme spacing step between the message and
    // the button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        Text(text = text)
        // actions is called inside the Row, so whatever buttons it emits are laid out side by
        // side.
        Row { actions() }
    }
}
