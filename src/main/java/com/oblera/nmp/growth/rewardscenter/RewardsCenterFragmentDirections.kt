/*
 * Builds navigation directions from the rewards center to the challenge details screen. The two
 * forms differ only in the action id they carry. Each direction puts its optional targetUrl into a
 * fresh Bundle under "targetUrl", the key that RewardsCenterFragmentArgs reads back. The companion
 * factories return the typed instances as plain NavDirections.
 */
package com.oblera.nmp.growth.rewardscenter

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.growth.R

/**
 * Generated class from Safe Args to enable navigation directions
 */
class RewardsCenterFragmentDirections {
  data class ActionRewardsCenterFragmentToChallengeDetailsFragment(
    val targetUrl: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_rewardsCenterFragment_to_challengeDetailsFragment

    /**
     * Builds a new Bundle on every read, so a change to a returned bundle does not reach later
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("targetUrl", this.targetUrl)
        return result
      }
  }

  data class ActionRewardsCenterFragmentToChallengeDetailsFragmentPopUp(
    val targetUrl: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_rewardsCenterFragment_to_challengeDetailsFragment_popUp

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("targetUrl", this.targetUrl)
        return result
      }
  }

  companion object {
    fun actionRewardsCenterFragmentToChallengeDetailsFragment(targetUrl: String? = null):
        NavDirections =
        ActionRewardsCenterFragmentToChallengeDetailsFragment(targetUrl)

    fun actionRewardsCenterFragmentToChallengeDetailsFragmentPopUp(targetUrl: String? = null):
        NavDirections = ActionRewardsCenterFragmentToChallengeDetailsFragmentPopUp(targetUrl)
  }
}
