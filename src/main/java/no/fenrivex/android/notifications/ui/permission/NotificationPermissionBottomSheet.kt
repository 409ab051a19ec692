/*
 * Shows a modal bottom sheet that asks the user to allow notifications. It has a centered title,
 * three icon-and-text rows, a primary button and a secondary button.
 * NotificationPermissionBottomSheet only supplies the modal container and sends dismissal to
 * onDismiss. The layout lives in NotificationBottomSheetContent, which the light and dark previews
 * also render without the modal. The content never hides the sheet itself, so the caller decides
 * what happens after each of the three callbacks.
 */
package no.fenrivex.android.notifications.ui.permission

import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.notifications.R

@Composable
fun NotificationPermissionBottomSheet(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Material3 calls onDismissRequest when the sheet is swiped down, the scrim is tapped or back
    // is pressed. Those paths reach onDismiss rather than onNotNowClick, so callers can tell a
    // gesture dismissal from the button press.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = WarpTheme.colors.background.default
    ) {
        // The content composable is public and takes no dismiss callback, so it can be rendered
        // outside a ModalBottomSheet, as the preview does.
        NotificationBottomSheetContent(
            onAllowClick = onAllowClick,
            onNotNowClick = onNotNowClick
        )
    }
}

@Composable
fun NotificationBottomSheetContent(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
) {
    // verticalScroll lets the content scroll when it is taller than the sheet allows, for example
    // in landscape or with a large font scale.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The column aligns children to the start, so the title needs fillMaxWidth for
        // TextAlign.Center to center it across the sheet's width.
        WarpText(
            text = stringResource(R.string.notification_permission_sheet_title),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                )
        )

        // All three rows go through the same helper, so they share one icon size and one indent.
        NotificationPermissionItem(
            resource = WarpIconResources.bell,
            text = stringResource(R.string.notification_permission_sheet_item1)
        )

        Spacer(Modifier.size(WarpTheme.dimensions.space4))

        NotificationPermissionItem(
            resource = WarpIconResources.feedback,
            text = stringResource(R.string.notification_permission_sheet_item2)
        )

        Spacer(Modifier.size(WarpTheme.dimensions.space4))

        NotificationPermissionItem(
            resource = WarpIconResources.searchFavorites,
            text = stringResource(R.string.notification_permission_sheet_item3)
        )

        // This last spacer separates the item list from the buttons, giving the same gap as
        // between the items.
        Spacer(Modifier.size(WarpTheme.dimensions.space4))

        // The primary button uses the default style and only horizontal padding, so it sits
        // directly below the list spacer.
        WarpButton(
            text = stringResource(R.string.notification_permission_sheet_positive_button),
            onClick = onAllowClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WarpTheme.dimensions.space2)
        )
        // The top padding of space1 separates this button from the primary one. The bottom padding
        // of space4 keeps it off the sheet's lower edge.
        WarpButton(
            onClick = onNotNowClick,
            text = stringResource(R.string.notification_permission_sheet_negative_button),
            style = WarpButtonStyle.Secondary,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space1,
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space4
                )
        )
    }
}

/**
 * Draws one row of the list with a large icon and the text beside it, centered vertically. Its
 * horizontal inset is space4, which is deeper than the space2 used by the title and buttons.
 */
@Composable
private fun NotificationPermissionItem(
    resource: WarpIconResource,
    text: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space4)
    ) {
        WarpIcon(
            size = WarpTheme.dimensions.icon.large,
            icon = resource
        )
        // The start padding puts a gap of space2 between the icon and the text.
        WarpText(text = text, modifier = Modifier.padding(start = WarpTheme.dimensions.space2))
    }
}

/**
 * Previews the content in both light and night mode, with empty callbacks, inside NMPTheme so the
 * WarpTheme values resolve.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PreviewNotificationPermissionBottomSheet() {
    NMPTheme {
        NotificationBottomSheetContent(
            onAllowClick = { },
            onNotNowClick = { }
        )
    }
}
