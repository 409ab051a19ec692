// Stand-in for the Sourcepoint CMP library (com.sourcepoint.cmplibrary:cmplibrary; not served by any registry here).
// Not a rebuilt SDK: there is no consent service behind it, so it shows no message and has no consent data.
package com.sourcepoint.cmplibrary.core.nativemessage

import com.sourcepoint.cmplibrary.exception.CampaignType

/** A native consent message, as the service sends it. */
data class MessageStructure(
    val messageComponents: Any?,
    val campaignType: CampaignType,
)
