/*
 * Singleton semantics block that hides the node it is applied to from accessibility services.
 */
package com.oblera.nmp.warp.components

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

internal object WarpCheckboxSemanticsLambda : Function1<SemanticsPropertyReceiver, Unit> {
  /**
   * invisibleToUser is an experimental Compose UI API, so it needs this opt-in.
   */
  @OptIn(ExperimentalComposeUiApi::class)
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.invisibleToUser()
  }
}
