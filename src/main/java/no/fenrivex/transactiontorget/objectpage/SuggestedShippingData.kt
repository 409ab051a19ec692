package no.fenrivex.transactiontorget.objectpage

import android.view.View
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.SuggestShippingContext.SuggestionStatus

/**
 * The suggest-shipping block as the legacy item page view draws it.
 */
data class SuggestedShippingData(
    val suggestShipping: SuggestShipping,
    val suggestionStatus: SuggestionStatus?,
    val objectPageBody: View?,
    val adId: Long,
    val spidLoggedIn: Boolean,
    val isPreview: Boolean,
)
