/*
 * Holds a composable lambda that shows the feedback section, so it can be passed on as slot
 * content.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers

import androidx.compose.runtime.Composable
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.FeedbackSection

val feedbackSectionContent: @Composable (() -> Unit) = {
    FeedbackSection()
}
