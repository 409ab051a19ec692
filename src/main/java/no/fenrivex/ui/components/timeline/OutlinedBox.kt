/*
 * Timeline entry with nullable text, image URL and integer content description.
 */
package no.fenrivex.ui.components.timeline

data class OutlinedBox(
    val text: String?,
    val imageUrl: String?,
    val imageContentDesc: Int?
) : TimelineComponent()
