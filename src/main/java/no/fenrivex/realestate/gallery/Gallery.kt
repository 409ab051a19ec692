/*
 * Hosts the view-based gallery inside Compose, sizing it to its content height and initialising it
 * from the contract once.
 */
package no.fenrivex.realestate.gallery

import android.content.Context
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun Gallery(modifier: Modifier = Modifier, contract: GalleryContract) {
    AndroidView(
        modifier = modifier
            .wrapContentHeight(),
        factory = { context: Context ->
            val view = GalleryView(context = context)
            view.init(data = contract)
            return@AndroidView view
        },
    )
}
