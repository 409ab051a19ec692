/*
 * Lays out a response's words in a flow row and shows each word through AnimatedVisibility tied to
 * a shared visible-word counter. Raising the counter reveals the words in order, each fading in
 * over animationDuration milliseconds.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

class JobSmartSearchConversationTypewriterText(
    val words: List<String>,
    val visibleWordCount: MutableIntState,
    val animationDuration: Long,
) {

    @Composable
    fun invoke(flowRowScope: FlowRowScope) {
        // With visibleWordCount at 2, words 0 and 1 are shown and all later words stay hidden.
        words.forEachIndexed { index, word ->
            // Each word fades in once the visible word count has reached its position.
            flowRowScope.AnimatedVisibility(
                visible = visibleWordCount.intValue > index,
                enter = fadeIn(tween(animationDuration.toInt())),
            ) {
                // A trailing space is added to each word so that neighbouring words in the row
                // stay apart.
                WarpText(
                    word + " ",
                    Modifier.padding(bottom = WarpTheme.dimensions.space05),
                )
            }
        }
    }
}
