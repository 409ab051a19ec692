package no.fenrivex.android.ui.globalsearch

/**
 * A suggestion whose link the app cannot open.
 */
class UnsupportedSearchIdException(message: String) : Exception(message)
