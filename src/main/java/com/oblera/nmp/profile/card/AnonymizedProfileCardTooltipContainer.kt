/*
 * Places an info icon and the info panel into a TooltipContainer. One MutableState<Boolean> is
 * shared between the icon, which sets it to true on click, and the toggle callback given to the
 * container, which flips it.
 */
package com.oblera.nmp.profile.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.oblera.nmp.TooltipContainer
import com.oblera.nmp.warp.theme.WarpTheme

class AnonymizedProfileCardTooltipContainer(
    private val showTooltip: MutableState<Boolean>,
    private val onTrackHiddenInfoClicked: (() -> Unit)?,
    private val anonymous: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Visibility is read from showTooltip.value while composing, so a write from the icon or
        // the toggle recomposes this with the new value.
        TooltipContainer(
            Modifier
                .padding(start = WarpTheme.dimensions.space05)
                .fillMaxWidth(),
            showTooltip.value,
            { modifier -> AnonymizedProfileCardTooltipIcon(showTooltip).invoke(modifier) },
            { AnonymizedProfileCardInfo(anonymous).invoke() },
            { toggleTooltip(onTrackHiddenInfoClicked, showTooltip) },
        )
    }

    companion object {
        /**
         * Calls the optional tracking hook first, then inverts visibility. A null hook only skips
         * tracking, and tracking fires on every toggle, whether it opens or closes.
         */
        fun toggleTooltip(
            onTrackHiddenInfoClicked: (() -> Unit)?,
            showTooltip: MutableState<Boolean>,
        ) {
            onTrackHiddenInfoClicked?.invoke()
            showTooltip.value = !showTooltip.value
        }
    }
}
