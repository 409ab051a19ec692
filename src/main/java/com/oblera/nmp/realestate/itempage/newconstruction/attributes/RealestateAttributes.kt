/*
 * Holds the grid items that the icon attributes view renders.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.attributes

import no.fenrivex.ui.components.grid.GridItemData

data class RealestateAttributes(
    val items: List<GridItemData>,
)
