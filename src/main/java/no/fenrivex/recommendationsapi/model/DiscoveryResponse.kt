package no.fenrivex.recommendationsapi.model

/**
 * Outcome of a recommendations request as handed to the views.
 */
sealed interface DiscoveryResponse

data class DiscoverySuccess(val result: DiscoveryResult) : DiscoveryResponse

/** Any failure other than a lost connection. */
data object DiscoveryError : DiscoveryResponse

/** The request failed because there was no connection. */
data object DiscoveryNetworkError : DiscoveryResponse
