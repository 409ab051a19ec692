package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.getFoundationSearchActions

/**
 * Foundation actions come first, with these four appended after them in this order.
 */
public val recommerceSearchActions: MutableList<SearchActionCell> = getFoundationSearchActions().apply {
    addAll(
        mutableListOf(
            BapRefurbishedElectronics,
            EndOfSearchFiksFerdigHeader,
            EndOfSearchFiksFerdigFooter,
            SemanticSearchEntryPoint,
        )
    )
}
