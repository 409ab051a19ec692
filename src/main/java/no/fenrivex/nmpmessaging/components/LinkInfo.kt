/*
 * Records a link's url, its start and end offsets, and its LinkType.
 */
package no.fenrivex.nmpmessaging.components

internal data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int,
    val type: LinkType
)
