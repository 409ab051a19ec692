/*
 * Emits a BroadcastView with BroadcastScope.ALL_PAGES; being a LazyItemScope extension, it can
 * only be called from inside a lazy list item.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView

@Composable
internal fun LazyItemScope.PickBuyerBroadcastItem() {
    BroadcastView(BroadcastScope.ALL_PAGES)
}
