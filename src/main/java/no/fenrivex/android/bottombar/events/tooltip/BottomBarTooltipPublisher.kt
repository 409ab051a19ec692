/*
 * Passes tooltip events from screens to the activity through a shared flow. Publishing never
 * waits, and a collector sees only the events sent after it starts collecting.
 */
package no.fenrivex.android.bottombar.events.tooltip

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Screens publish bottom bar tooltips here; the activity shows them.
 */
class BottomBarTooltipPublisher {
    private val tooltips = MutableSharedFlow<BottomBarTooltipEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    fun publish(event: BottomBarTooltipEvent) {
        // With DROP_OLDEST, tryEmit always succeeds. With no collector the event is simply
        // dropped.
        tooltips.tryEmit(event)
    }

    fun observe(): Flow<BottomBarTooltipEvent> = tooltips.asSharedFlow()
}
