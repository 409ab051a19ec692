/*
 * Copies foundationSearchActions into a new mutable list and appends four recommerce cells after
 * them. Foundation actions stay first in their order, and the shared foundation list is left
 * unchanged.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.foundationSearchActions

public val recommerceSearchActions: MutableList<SearchActionCell> = foundationSearchActions.toMutableList().apply {
    addAll(
        mutableListOf(
            BapRefurbishedElectronics,
            EndOfSearchFiksFerdigHeader,
            EndOfSearchFiksFerdigFooter,
            SemanticSearchEntryPoint,
        )
    )
}
