package com.oblera.nmp.mobility.adinput.managead

import android.content.Context

import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction

import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * None gives no action; any other value becomes a GET trust-review action whose label comes from
 * its resource and whose action string is empty.
 */
fun TradeReviewAction.toAdAction(context: Context): AdSummaryAction? = when (this) {
    TradeReviewAction.None -> null
    else -> AdSummaryAction(
        label = context.getString(labelResource),
        method = AdActionMethod.GET,
        actionType = AdActionName.TRUST_REVIEW,
        action = "",
    )
}
