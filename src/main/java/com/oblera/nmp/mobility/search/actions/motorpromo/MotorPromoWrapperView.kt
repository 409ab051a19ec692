/*
 * Hosts the MotorPromo composable inside a classic Android View so that view-based layouts can
 * show it; AbstractComposeView calls Content to draw it inside NMPTheme.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

class MotorPromoWrapperView(context: Context) : AbstractComposeView(context) {

    @Composable
    override fun Content() {
        NMPTheme {
            // Fills the width and is padded by the theme's space2 dimension.
            MotorPromo(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(WarpTheme.dimensions.space2),
            )
        }
    }
}
