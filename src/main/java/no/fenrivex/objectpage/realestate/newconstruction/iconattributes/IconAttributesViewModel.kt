/*
 * Holds the ordered grid items emitted by the presenter for display.
 */
package no.fenrivex.objectpage.realestate.newconstruction.iconattributes

import no.fenrivex.ui.components.grid.GridItemData

data class IconAttributesViewModel(val items: List<GridItemData>)
