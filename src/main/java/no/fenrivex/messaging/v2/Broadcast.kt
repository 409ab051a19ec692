/*
 * Embeds a classic Android BroadcastContainer view in Compose, sized to full width and content
 * height, and hands it the given broadcast scope.
 */
package no.fenrivex.messaging.v2

import android.content.Context
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.broadcast.BroadcastContainer

@Composable
fun Broadcast(broadcastScope: String) {
    AndroidView(
        factory = { context: Context ->
            BroadcastContainer(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The scope is set only inside factory, which runs when the view is first created.
                setBroadcastScope(broadcastScope)
            }
        },
    )
}
