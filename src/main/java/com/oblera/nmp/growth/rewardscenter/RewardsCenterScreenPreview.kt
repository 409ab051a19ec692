/*
 * Hosts the rewards screen preview inside a classic Android view and shows it in a success state
 * filled with mock rewards center content. The JvmOverloads constructor lets inflation create the
 * view from XML attributes.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.talvimex.state.State
import kotlin.jvm.JvmOverloads

internal class RewardsCenterScreenPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    @Composable
    override fun Content() {
        RewardsScreenPreview(
            state = State.Success(
                RewardsCenterData(
                    content = mockRewardsCenterResponse()
                )
            )
        )
    }
}
