/*
 * Compose wrapper that embeds the classic BlinkView through AndroidView, creating it in factory
 * and calling init(adId) from update, which can run again on recomposition.
 */
package no.fenrivex.realestate.blink

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun BlinkView(modifier: Modifier = Modifier, adId: Long) {
    AndroidView(
        modifier = modifier.wrapContentHeight(),
        factory = { context ->
            BlinkView(context)
        },
        update = {
            it.init(adId = adId)
        },
    )
}
