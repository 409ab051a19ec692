package com.oblera.nmp.realestate.adinput.managead

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * None maps to null. Any other review action becomes a GET TRUST_REVIEW action labelled from its
 * string resource, with an empty last argument.
 */
fun TradeReviewAction.toAdAction(context: Context): AdSummaryAction? {
    return if (this == TradeReviewAction.None) {
        null
    } else {
        AdSummaryAction(context.getString(labelResource), AdActionMethod.GET, AdActionName.TRUST_REVIEW, "")
    }
}
