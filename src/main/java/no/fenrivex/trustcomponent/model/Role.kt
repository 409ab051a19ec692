package no.fenrivex.trustcomponent.model

/**
 * The part a user had in a trade that was reviewed.
 */
enum class Role {
    BUYER,
    SELLER,
}
