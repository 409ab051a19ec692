/*
 * Lists the three front-page view states: loading, normal, and no-connection error.
 */
package com.oblera.nmp.frontpage.ui

sealed interface FrontPageViewState {
    data object LoadingState : FrontPageViewState

    data object NormalState : FrontPageViewState

    data object NoConnectionErrorState : FrontPageViewState
}
