/*
 * Renders the none-of-these bottom sheet content with a no-op invite-later handler.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

@Composable
internal fun NoneOfTheseBottomSheetSample() {
    NoneOfTheseBottomSheetContent(onInviteLaterClick = {})
}
