/*
 * Holds a reward response in a wrapper whose content can be reassigned.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import com.oblera.nmp.growth.data.AdBumpRewardResponse

data class AdBumpData(var content: AdBumpRewardResponse)
