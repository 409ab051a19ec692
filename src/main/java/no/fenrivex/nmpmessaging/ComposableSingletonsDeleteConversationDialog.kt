/*
 * Holds a composable lambda that renders DeleteConversationDialog with fixed sample numbers and
 * empty callbacks.
 */
package no.fenrivex.nmpmessaging

import androidx.compose.runtime.Composable

object `ComposableSingletons$DeleteConversationDialogKt` {
  internal val sampleDeleteConversationDialog: @Composable () -> kotlin.Unit = {
      DeleteConversationDialog(4, 2, {}, {})
    }
}
