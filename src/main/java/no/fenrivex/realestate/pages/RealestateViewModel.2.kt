package no.fenrivex.realestate.pages

/**
 * The id is compared as exact text, so the non-ASCII letter must stay unchanged.
 */
private const val VIEWING_REGISTRY_LINK_ID = "Visningspåmelding"
