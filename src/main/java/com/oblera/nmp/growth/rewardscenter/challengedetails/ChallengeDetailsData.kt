package com.oblera.nmp.growth.rewardscenter.challengedetails

import com.oblera.nmp.growth.data.ChallengeDetailsContext
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.ChallengeDetailsSections

/**
 * What the challenge details screen shows: the challenge's context and its sections.
 */
data class ChallengeDetailsData(
    val context: ChallengeDetailsContext,
    val sections: ChallengeDetailsSections,
) {
    constructor(response: ChallengeDetailsResponse) : this(response.context, response.sections)
}
