/*
 * Wraps a rewards-center response in a holder whose content can be reassigned.
 */
package com.oblera.nmp.growth.rewardscenter

import com.oblera.nmp.growth.data.RewardsCenterResponse

data class RewardsCenterData(
    var content: RewardsCenterResponse
)
