package com.oblera.nmp.growth.rewardscenter.challengedetails

import com.oblera.nmp.growth.data.ChallengeDetailsResponse

/**
 * What the challenge details screen shows: the challenge as the service returned it.
 */
data class ChallengeDetailsData(
    var content: ChallengeDetailsResponse
)
