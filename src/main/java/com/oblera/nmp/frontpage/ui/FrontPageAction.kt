/*
 * Lists the actions the front page UI can send. SetTopBarCollapsed carries a value; every other
 * action is a data-free singleton.
 */
package com.oblera.nmp.frontpage.ui

/**
 * Sealed, so a when over actions must cover every case.
 */
sealed interface FrontPageAction {
    data object GlobalRetry : FrontPageAction
    data object MarketGridRetry : FrontPageAction
    data object FetchSavedSearches : FrontPageAction
    data object MarkCurrentFrontpageCardAsClicked : FrontPageAction
    data object DismissCurrentFrontpageCardAsClicked : FrontPageAction
    data object RefreshMainContent : FrontPageAction
    /**
     * The only action with a payload, so each use carries its own collapse flag.
     */
    data class SetTopBarCollapsed(val collapse: Boolean) : FrontPageAction
    data object CancelOngoingRequests : FrontPageAction
}
