package com.oblera.nmp.foundation.search.controller

/**
 * Groups the state and event controllers so they travel as one object.
 */
class SearchPageController(
    val state: SearchPageStateController,
    val event: SearchPageEventController,
)
