/*
 * Events for showing or closing the bottom sheet and for opening an external link.
 */
package no.fenrivex.bottomsheetfilter.controller

interface SearchFilterEvent {

    object ShowBottomSheet : SearchFilterEvent

    object CloseBottomSheet : SearchFilterEvent

    data class OpenExternalLink(val link: String) : SearchFilterEvent
}
