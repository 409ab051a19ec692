/*
 * Returns a composable lambda that draws a left-arrow icon button calling onNavigateUp, or draws
 * nothing when showBack is false.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal fun MessagingEidQuarantinedScreenBackButton(
    showBack: Boolean,
    onNavigateUp: () -> Unit,
): @Composable () -> Unit {
    return {
        if (showBack) {
            IconButton(onClick = onNavigateUp) {
                NMPIcon(name = IconName.ArrowLeft)
            }
        }
    }
}
