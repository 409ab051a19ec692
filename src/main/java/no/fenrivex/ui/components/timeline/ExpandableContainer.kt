/*
 * Timeline entry that nests child components beneath a title label and a drawable icon.
 */
package no.fenrivex.ui.components.timeline

import androidx.annotation.DrawableRes

data class ExpandableContainer(
    val titleLabel: Label,
    @DrawableRes val icon: Int,
    val components: List<TimelineComponent>
) : TimelineComponent()
