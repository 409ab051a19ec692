/*
 * Renders PickBuyerNoneItem with a click handler that does nothing.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

@Composable
internal fun PickBuyerNoneItemSample() {
    PickBuyerNoneItem(onClick = { })
}
