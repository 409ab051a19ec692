/*
 * Bundles optional navigation, tracking and action; any may be null.
 */
package com.oblera.nmp.frontpage.ui

data class UiEvent(
    val navigation: FrontPageNavigation? = null,
    val tracking: FrontPageTracking? = null,
    val action: FrontPageAction? = null,
)
