/*
 * Renders PickBuyerHeader with a fixed Norwegian prompt text.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.runtime.Composable

@Composable
internal fun PickBuyerHeaderSample() {
    PickBuyerHeader(text = "Velg brukeren du gjorde handelen med:")
}
