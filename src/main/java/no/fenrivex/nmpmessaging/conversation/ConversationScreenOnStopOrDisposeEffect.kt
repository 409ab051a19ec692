/*
 * Saves the conversation draft through the view model each time the lifecycle effect stops or is
 * disposed.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

class ConversationScreenOnStopOrDisposeEffect(
    internal val scope: LifecycleStartStopEffectScope,
    internal val conversationViewModel: ConversationViewModel
) : LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        conversationViewModel.saveDraft()
    }
}
