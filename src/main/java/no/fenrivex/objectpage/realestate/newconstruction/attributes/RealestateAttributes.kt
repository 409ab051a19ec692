/*
 * Holds the grid items that the attributes view renders in its icon grid.
 */
package no.fenrivex.objectpage.realestate.newconstruction.attributes

import no.fenrivex.ui.components.grid.GridItemData

data class RealestateAttributes(val items: List<GridItemData>)
