/*
 * Holds layout settings for a search result row: a bottom-section flag and two observable two-line
 * states, each paired with a no-argument callback.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.MutableState

data class ViewHolderConfig(
    val rowHasBottomSection: Boolean,
    val rowHasTwoLineLocationTime: MutableState<Boolean>,
    val shouldShowLocationTimeInTwoLines: () -> Unit,
    val rowHasTwoLineTransactionLabels: MutableState<Boolean>,
    val shouldShowTransactionLabelsInTwoLines: () -> Unit
)
