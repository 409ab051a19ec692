/*
 * Holds one composable, errorViewPreview, that shows ErrorView inside a box padded with the
 * theme's space2 and aligned to the top start.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object ComposableSingletonsErrorViewKt {
    /**
     * Padding comes before fillMaxSize, so the box fills the space left inside the padding.
     */
    @JvmField
    val errorViewPreview: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            ErrorView(true)
        }
    }
}
