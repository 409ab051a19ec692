/*
 * Wraps the ad-bump screen in a classic Android View so it can be placed in XML layouts, feeding
 * it fixed mock data.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.growth.mock.mockAdBumpRewardResponse
import no.fenrivex.ui.components.compose.result.State

class AdBumpScreenPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle) {

    @Composable
    override fun Content() {
        // Always a success state, so this view never shows the loading or error layouts.
        val state = State.Success(AdBumpData(mockAdBumpRewardResponse()))
        AdBumpScreenPreview(state)
    }
}
