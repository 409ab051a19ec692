package no.fenrivex.trust.feature.feedback.input.model

/**
 * A participant's part in a reviewed trade.
 */
enum class Role {
    BUYER,
    SELLER,
}
