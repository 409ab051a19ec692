/*
 * Renders the invite-to-contract sample on its background with LocalInspectionMode set to true for
 * everything inside the provider.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
internal fun InviteToContractScreenSampleInInspectionMode() {
    // Runs the content in inspection mode.
    CompositionLocalProvider(LocalInspectionMode provides true) {
        InviteToContractScreenSampleOnBackground()
    }
}
