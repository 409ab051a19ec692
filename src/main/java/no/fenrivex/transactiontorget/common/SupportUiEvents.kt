/*
 * A sealed set of support-box taps. Each subtype carries the Action that was tapped, so a handler
 * can branch exhaustively with when and still read action through the base type.
 */
package no.fenrivex.transactiontorget.common

import no.fenrivex.transactiontorget.Action

/**
 * A tap on one of the support box's actions.
 */
sealed class SupportUiEvents(open val action: Action) {
    data class CancelTransaction(override val action: Action) : SupportUiEvents(action)

    data class ComplaintsArticle(override val action: Action) : SupportUiEvents(action)

    data class ShippingIssuesArticle(override val action: Action) : SupportUiEvents(action)

    data class HelpCenter(override val action: Action) : SupportUiEvents(action)
}
