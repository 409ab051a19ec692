package no.fenrivex.recommendationsapi.model

/**
 * An item of a type the app does not know; it is parsed so the rest of the list survives, and then skipped.
 */
class UnsupportedDiscoveryItem : DiscoveryItem()
